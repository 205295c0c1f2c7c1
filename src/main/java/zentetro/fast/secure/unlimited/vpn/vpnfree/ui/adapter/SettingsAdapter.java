/*
 * Feeds a settings list from VpnSettings entries, using the view-holder pattern so recycled rows
 * skip the findViewById lookups. getView picks a row shape from getType: a subtitle, a spacing
 * row, or an item row with an optional switch. It then applies per-row extras such as the divider,
 * detail text, icon and background. isEnabled mirrors that choice, so subtitle and spacing rows
 * cannot be clicked.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.server.VpnSettings;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {
    /**
     * Kept as given by the caller; changes to it show only after notifyDataSetChanged.
     */
    private ArrayList<VpnSettings> items;
    private int defaultIndex = 0;
    private Context context;

    public SettingsAdapter(Context context, ArrayList<VpnSettings> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // 所有变量初始化在此视线
        if (convertView == null) {

            // Inflated without a parent, so layout parameters on the layout file's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_list_item_subtitle, null);

            viewHolder = new ViewHolder();
            viewHolder.spacing = convertView.findViewById(R.id.viewSpacing);
            viewHolder.title = (TextView) convertView.findViewById(R.id.sub_title);
            viewHolder.itemLayout = (ViewGroup) convertView.findViewById(R.id.item_layout);
            viewHolder.itemText = (TextView) convertView.findViewById(R.id.item);
            viewHolder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.item_button_layout);
            viewHolder.radio = (SwitchCompat) convertView.findViewById(R.id.item_radio);
            viewHolder.detail = (TextView) convertView.findViewById(R.id.item_detail);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.divider = convertView.findViewById(R.id.bottom_divider);

            // The holder is stored on the view so that a recycled convertView can reuse it.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        VpnSettings settings = items.get(position);

        // 根据type判断此item的显示类型
        // Type 5 is a subtitle row, type 6 a spacing row
        if (settings.getType() == 5) {
            viewHolder.spacing.setVisibility(View.GONE);
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.itemLayout.setVisibility(View.GONE);
            viewHolder.title.setText(settings.getServerAddress());
        } else if(settings.getType() == 6) {
            viewHolder.spacing.setVisibility(View.VISIBLE);
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.itemLayout.setVisibility(View.GONE);
        } else {
            viewHolder.spacing.setVisibility(View.GONE);
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            // Item rows reuse getServerAddress as their label, the same getter that subtitle rows
            // use for their title.
            viewHolder.itemText.setText(settings.getServerAddress());

            switch (settings.getType()) {
                case 0:
                    viewHolder.buttonLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                    viewHolder.radio.setVisibility(View.VISIBLE);
                    // The switch is detached, its checked state is set from isUdpEnabled, and it
                    // is then reattached as the last child of buttonLayout.
                    viewHolder.buttonLayout.removeView(viewHolder.radio);
                    viewHolder.radio.setChecked(settings.isUdpEnabled());
                    viewHolder.buttonLayout.addView(viewHolder.radio);
                    viewHolder.detail.setVisibility(View.GONE);
                    break;
            }
            // getRetryCount is used as a background drawable id; zero clears any background left
            // over from a recycled row.
            if (settings.getRetryCount() != 0) { viewHolder.itemLayout.setBackgroundResource(settings.getRetryCount()); } else { viewHolder.itemLayout.setBackground(null); }
        }

        if (settings.isConnected()) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }

        // Applied to every row type: isAutoConnect decides whether the switch responds, matching
        // isEnabled.
        viewHolder.radio.setEnabled(settings.isAutoConnect());

        // Runs after the type switch, so a non-empty region shows the detail text even on a type 2
        // row that just hid it. getRegion must not be null, since equals is called on it.
        if (!settings.getRegion().equals("")) {
            viewHolder.detail.setVisibility(View.VISIBLE);
            viewHolder.detail.setText(settings.getRegion());
        } else {
            viewHolder.detail.setVisibility(View.GONE);
        }

        // getTimeout serves as an icon drawable id; zero hides the icon.
        if (settings.getTimeout() != 0) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(settings.getTimeout());
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        VpnSettings settings = items.get(position);
        // Subtitle and spacing rows are never clickable; all other rows follow isAutoConnect.
        if (settings.getType() == 5 || settings.getType() == 6) {
            return false;
        } else {
            return settings.isAutoConnect();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Caches the child views of one inflated row and is held in that row's tag.
     */
    private class ViewHolder {
        private ViewGroup itemLayout;
        private TextView itemText;
        private SwitchCompat radio;
        private TextView title;
        private TextView detail;
        private ImageView icon;
        private View divider;
        private RelativeLayout buttonLayout;
        private View spacing;
    }

}
