/*
 * Settings list screen: buildItems fills one shared list of VpnSettings rows, a SettingsAdapter
 * renders them, and onItemClick dispatches on each row's port field, which holds the row's label
 * string resource id, to open other screens, share the app or flip the auto-connect and
 * notification preferences. The rows are rebuilt on every resume and after each toggle, so their
 * on/off state follows AppPrefs. A footer shows the version text, whose taps go to a
 * TapCounterListener. Static accessors expose the tap fields and the row rebuild to other classes,
 * and subclasses supply initViews and clearCachedViews.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import com.ss.vpn.core.LocalVpnService;
import com.obrobex.funnyad.effects.DisplayUtils;

import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds;
import app.events.AppPrefs;
import app.events.CFEvents;
import app.events.MailAppHelper;
import app.server.VpnSettings;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter.SettingsAdapter;
import lib.privacy.policy.PrivacyPolicyViewer;

import java.util.ArrayList;

public abstract class MoreFragment extends androidx.fragment.app.Fragment implements AdapterView.OnItemClickListener {
   protected abstract void initViews();

   private View rootView;
   /**
    * Time of the last footer tap and the running tap count; this class only stores them, and the
    * static accessors read and update them.
    */
   private long lastTapTime;
   private int tapCount;
   private SettingsAdapter adapter;
   /**
    * The field is final and buildItems refills it in place, so the list reference handed to the
    * adapter stays the same.
    */
   private final ArrayList<VpnSettings> items = new ArrayList<>();

   public static final long getLastTapTime(MoreFragment fragment) {
      return fragment.lastTapTime;
   }

   public static final int getTapCount(MoreFragment fragment) {
      return fragment.tapCount;
   }

   /**
    * Lets other classes run the private buildItems, which re-reads both toggles from AppPrefs and
    * refreshes the adapter.
    */
   public static final void rebuildItems(MoreFragment fragment) {
      fragment.buildItems();
   }

   public static final void setLastTapTime(MoreFragment fragment, long lastTapTime) {
      fragment.lastTapTime = lastTapTime;
   }

   public static final void setTapCount(MoreFragment fragment, int tapCount) {
      fragment.tapCount = tapCount;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager attaches the returned view to the
      // container itself.
      rootView = inflater.inflate(R.layout.fragment_more, container, false);
      Context context = getContext();
      // When getContext() is null, the list gets no adapter, no footer and no click listener, but
      // the view is still returned.
      if (context != null) {
         adapter = new SettingsAdapter(context, items);
         // The footer is added before setAdapter, which keeps this working on platform versions
         // that accept footers only before an adapter is set.
         View footer = createFooterView();
         if (footer != null) {
            ((ListView) rootView.findViewById(ResourceIds.setting_list))
                    .addFooterView(footer);
         }
         ListView settingList = (ListView) rootView.findViewById(ResourceIds.setting_list);
         settingList.setAdapter(adapter);
         ListView listView = (ListView) rootView.findViewById(ResourceIds.setting_list);
         listView.setOnItemClickListener(this);
      }
      CFEvents.INSTANCE.sendEvent(getContext(), "more_show");
      return rootView;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position,
                           long id) {
      // The single footer follows the rows, so its position equals items.size(). With the ten rows
      // from buildItems the footer sits at position 10, 10 < 10 fails, and a footer click does
      // nothing here.
      if (position < items.size()) {
         Context context = getContext();
         if (context != null) {
            VpnSettings setting = items.get(position);
            // Dispatch is on the string resource id stored in port; a row whose id matches no case
            // does nothing.
            switch (setting.getPort()) {
               case R.string.ad_privacy_policy:
                  PrivacyPolicyViewer.show(context, getString(R.string.ad_privacy_policy), Color.BLACK,
                          "support@app.example");
                  CFEvents.INSTANCE.sendEvent(getContext(), "more_click_privacy");
                  break;
               case R.string.feedback:
                  FeedbackActivity.Companion.start(context);
                  CFEvents.INSTANCE.sendEvent(getContext(), "more_click_feedback");
                  break;
               case R.string.setting_faq:
                  FaqActivity.start(context);
                  CFEvents.INSTANCE.sendEvent(getContext(), "more_click_faq");
                  break;
               case R.string.setting_app_proxy:
                  AppProxyActivity.Companion.start(context);
                  CFEvents.INSTANCE.sendEvent(getContext(), "more_click_custom");
                  break;
               // isUdpEnabled holds the toggle state copied from AppPrefs in buildItems. If
               // auto-connect is on, "more_close_auto" is logged, false is saved, and the rebuild
               // redraws the row as off.
               case R.string.setting_connect_when_vpn_starts:
                  if (!setting.isUdpEnabled()) {
                     CFEvents.INSTANCE.sendEvent(getContext(), "more_open_auto");
                  } else {
                     CFEvents.INSTANCE.sendEvent(getContext(), "more_close_auto");
                  }

                  AppPrefs.Companion.getInstance(context).setConnectWhenStart(!setting.isUdpEnabled());
                  buildItems();
                  break;
               // Switching notifications off first asks for confirmation, and the OK button's
               // listener receives the context, this fragment and the row position. Switching them
               // on needs no dialog: the preference and the LocalVpnService flag are set to true
               // and the rows are rebuilt.
               case R.string.setting_notification:
                  if (setting.isUdpEnabled()) {
                     androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                     builder.setTitle(R.string.turn_off_notification_title);
                     builder.setMessage(R.string.turn_off_notification_explain);
                     builder.setPositiveButton(R.string.action_ok, new DisableNotificationListener(context,
                             this, position));
                     builder.setNegativeButton(R.string.cancel, new CancelNotificationListener(context));
                     builder.show();
                     CFEvents.INSTANCE.sendEvent(context, "more_notification_show");
                     // Both events are logged as soon as the dialog opens, before the user picks
                     // either button.
                     CFEvents.INSTANCE.sendEvent(context, "more_close_notification");
                  } else {
                     AppPrefs.Companion.getInstance(context).setNotificationOn(true);
                     LocalVpnService.setNotificationEnabled(true);
                     buildItems();
                     break;
                  }
                  break;
               case R.string.share:
                  MailAppHelper.getInstance().shareApp(context);
                  CFEvents.INSTANCE.sendEvent(getContext(), "more_click_share");
                  break;
            }
         }
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      clearCachedViews();
   }

   /**
    * Called from onDestroyView after the superclass call so that subclasses can drop the view
    * references they cached.
    */
   public abstract void clearCachedViews();

   private View createFooterView() {
      // When isAdded() is false this returns null and the list gets no footer.
      if (!isAdded()) {
         return null;
      } else {
         // The container is neither focusable nor clickable; only the version text gets a click
         // listener.
         LinearLayout container = new LinearLayout(getActivity());
         container.setFocusable(false);
         container.setClickable(false);
         container.setOrientation(LinearLayout.VERTICAL);
         Space space = new Space(getActivity());
         // A 12 dp spacer goes above the version text.
         space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils
                 .dpToPx(getActivity(), 12.0F)));
         container.addView(space);
         TextView textView = new TextView(getActivity());
         textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         textView.setTextColor(getResources().getColor(R.color.gray_2D2E33_a50));
         textView.setText("Version " + "1.0.3" +
                 " A release ");
         textView.setOnClickListener(new TapCounterListener(this));
         textView.setGravity(Gravity.CENTER);
         container.addView(textView);
         // A ListView child needs AbsListView.LayoutParams, so the footer container uses that
         // type.
         container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         return container;
      }
   }

   /**
    * Builds ten rows in order: FAQ, a bare type 6 entry, auto-connect, notification, app proxy,
    * type 6, share, feedback, privacy policy, type 6. timeout holds an icon drawable id, port the
    * label string id used for click dispatch, serverAddress the label text and retryCount a
    * background drawable, and only the two type 2 rows carry a toggle state in udpEnabled.
    * getString needs the fragment to be attached to a context.
    */
   private void buildItems() {
      items.clear();
      VpnSettings item = new VpnSettings();
      item.setType(0);
      item.setTimeout(R.drawable.ic_settings_faq);
      item.setPort(R.string.setting_faq);
      item.setServerAddress(getString(R.string.setting_faq));
      item.setRetryCount(R.drawable.bg_rounded_rect);
      items.add(item);
      item = new VpnSettings();
      item.setType(6);
      items.add(item);
      item = new VpnSettings();
      item.setType(2);
      item.setTimeout(R.drawable.ic_settings_connect_when_vpn_starts);
      item.setPort(R.string.setting_connect_when_vpn_starts);
      item.setServerAddress(getString(R.string.setting_connect_when_vpn_starts));
      item.setRetryCount(R.drawable.bg_top_rounded_rect);
      item.setConnected(true);
      Context context = getContext();
      // Without a context the toggle flag is left as VpnSettings sets it by default.
      if (context != null) {
         item.setUdpEnabled(AppPrefs.Companion.getInstance(context).isConnectWhenStart());
      }

      items.add(item);
      item = new VpnSettings();
      item.setType(2);
      item.setTimeout(R.drawable.ic_settings_notification);
      item.setPort(R.string.setting_notification);
      item.setServerAddress(getString(R.string.setting_notification));
      item.setRetryCount(R.drawable.bg_rect);
      item.setConnected(true);
      Context ctx = getContext();
      if (ctx != null) {
         item.setUdpEnabled(AppPrefs.Companion.getInstance(ctx)
                 .isNotificationOn());
      }

      items.add(item);
      item = new VpnSettings();
      item.setType(0);
      item.setTimeout(R.drawable.ic_settings_app_proxy);
      item.setPort(R.string.setting_app_proxy);
      item.setServerAddress(getString(R.string.setting_app_proxy));
      item.setRegion(getString(R.string.setting_app_proxy_desc));
      item.setRetryCount(R.drawable.bg_bottom_rounded_rect);
      items.add(item);
      item = new VpnSettings();
      item.setType(6);
      items.add(item);
      item = new VpnSettings();
      item.setType(0);
      item.setTimeout(R.drawable.ic_settings_share_us);
      item.setPort(R.string.share);
      item.setServerAddress(getString(R.string.share));
      item.setRetryCount(R.drawable.bg_top_rounded_rect);
      item.setConnected(true);
      items.add(item);
      item = new VpnSettings();
      item.setType(0);
      item.setTimeout(R.drawable.ic_settings_contact_support);
      item.setPort(R.string.feedback);
      item.setServerAddress(getString(R.string.feedback));
      item.setRetryCount(R.drawable.bg_rect);
      item.setConnected(true);
      items.add(item);
      item = new VpnSettings();
      item.setType(0);
      item.setTimeout(R.drawable.ic_settings_privacy_policy);
      item.setPort(R.string.ad_privacy_policy);
      item.setServerAddress(getString(R.string.ad_privacy_policy));
      item.setRetryCount(R.drawable.bg_bottom_rounded_rect);
      items.add(item);
      item = new VpnSettings();
      item.setType(6);
      items.add(item);
      // The adapter is notified once, after all ten rows are in place.
      adapter.notifyDataSetChanged();
   }

   @Override
   public void onResume() {
      // Rows are rebuilt on every onResume() before the superclass call, so the toggle states are re-read
      // from AppPrefs.
      buildItems();
      super.onResume();
   }
}
