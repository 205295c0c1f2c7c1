/*
 * Renders DialogConfig entries as preference-style rows, choosing each row's layout from the
 * entry's layout type and filling in only the rows of type 11. Rows of every other type are
 * inflated and left as they are. Taps on a type 11 row or on its content area, and AdapterView
 * selections, go to one PrefClickListener with the adapter position and a payload that depends on
 * the source. The ripple drawable is resolved from the theme once, in the constructor, and reused
 * by every bind.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.server.DialogConfig;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

import java.util.List;

public class PrefAdapter extends RecyclerView.Adapter<PrefAdapter.PrefViewHolder> {

    Context context;
    List<DialogConfig> prefs;
    PrefClickListener listener;
    /**
     * Drawable resource id of the row ripple, 0 when none resolved.
     */
    int rippleRes = 0;
    public PrefAdapter(Context context, List<DialogConfig> prefs) {
        this.context = context;
        this.prefs = prefs;
        // Resolve the ripple background used as foreground of clickable rows.
        TypedValue attribute = new TypedValue();
        // The borderless attribute is only tried from API 21 on; below that, or when the theme
        // leaves it unresolved, resourceId stays 0 and the bounded selectableItemBackground is
        // tried next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, attribute, true);
        }
        if (attribute.resourceId == 0) {
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, attribute, true);
        }
        // Stays 0 when neither attribute resolves, and binding then clears the foreground instead
        // of loading a drawable.
        rippleRes = attribute.resourceId;
    }

    public void onBindViewHolder(PrefAdapter.PrefViewHolder holder, int position) {
        DialogConfig option = prefs.get(position);
        int viewType = holder.viewType;
        // Types 7 and 8 are spacers and only type 11 gets data; most branches below set both the
        // shown and the hidden state, so a recycled holder does not keep the previous entry's
        // icon, action text, fold state or foreground.
        if (viewType != 7 && viewType != 8) {
            if (viewType == 11) {
                holder.titleView.setText(option.getTitle());
                holder.valueView.setText(option.getMessage());
                // getTitleRes supplies the icon drawable id; a value of 0 hides both the icon and
                // the divider view.
                int iconRes = option.getTitleRes();
                float textSize = option.getDimAmount();
                if (iconRes != 0) {
                    holder.iconView.setImageResource(iconRes);
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                    holder.dividerView.setVisibility(View.GONE);
                }

                // A size of 0 means no override, and the title keeps whatever size it already has.
                if (textSize != 0.0F) {
                    holder.titleView.setTextSize(textSize);
                }

                CharSequence hint = option.getHint();
                if (hint == null) {
                    holder.actionView.setVisibility(View.GONE);
                } else {
                    holder.actionView.setText(hint);
                    holder.actionView.setVisibility(View.VISIBLE);
                }

                // isCancelable acts as the expanded flag: when true, contentLayout is shown with
                // the getWidth icon, otherwise it is hidden with the getHeight icon.
                if (option.isCancelable()) {
                    holder.foldView.setImageResource(option.getWidth());
                    holder.contentLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.foldView.setImageResource(option.getHeight());
                    holder.contentLayout.setVisibility(View.GONE);
                }

                // View.setForeground on a LinearLayout needs API 23, so older devices get no
                // ripple.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The ripple is shown only when handled(null) is true and the constructor
                    // resolved a ripple.
                    if(option.handled(null) && rippleRes !=0) {
                        holder.contentLayout.setForeground(ContextCompat.getDrawable(context, rippleRes));
                    } else {
                        holder.contentLayout.setForeground(null);
                    }
                }

            }
        }
    }

    public PrefViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes;
        // Maps the layout type to a layout: 15 gets the second divider, and any unknown type falls
        // back to the instruction layout.
        if (viewType == 7) {
            layoutRes = R.layout.item_pref_divider;
        } else if (viewType == 8) {
            layoutRes = R.layout.item_pref_padding;
        } else if (viewType == 11) {
            layoutRes = R.layout.item_pref_instruction;
        } else if (viewType == 15) {
            layoutRes = R.layout.item_pref_divider2;
        } else {
            layoutRes = R.layout.item_pref_instruction;
        }
        View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        // The view type is stored in the holder so that its constructor can wire click handling
        // for type 11 only.
        return new PrefAdapter.PrefViewHolder(itemView, viewType);
    }

    class PrefViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemSelectedListener {
         int viewType;
         SwitchCompat switchView;
         TextView titleView;
         TextView valueView;
         View dividerView;
         TextView actionView;
         LinearLayout contentLayout;
         ImageView iconView;
         ImageView foldView;

        PrefViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            titleView = (TextView)itemView.findViewById(R.id.tv_title);
            valueView = (TextView)itemView.findViewById(R.id.tv_value);
            dividerView = itemView.findViewById(R.id.v_holder);
            actionView = (TextView)itemView.findViewById(R.id.tv_action);
            contentLayout = (LinearLayout)itemView.findViewById(R.id.ll_content);
            if (switchView != null) {
                switchView.setClickable(false);
            }

            iconView = (ImageView)itemView.findViewById(R.id.iv_icon);
            foldView = (ImageView)itemView.findViewById(R.id.iv_fold);
            // Only type 11 holders listen for clicks, and their layout must contain ll_content or
            // this line throws.
            if (viewType == 11) {
                contentLayout.setOnClickListener(this);
                this.itemView.setOnClickListener(this);
            }

        }

        public void onClick(View view) {
            // The type is checked again at click time; a tap on the row itself sends a null
            // payload, and a tap on contentLayout sends that layout as the payload.
            if (listener != null && getItemViewType() == 11) {
                if (view == itemView) {
                    listener.onPrefClick(PrefAdapter.this, getAdapterPosition(), null);
                } else {
                    listener.onPrefClick(PrefAdapter.this, getAdapterPosition(), contentLayout);
                }
            }

        }

        public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
            if (listener != null) {
                // An AdapterView selection reports the chosen index as the payload, and
                // onNothingSelected below sends null.
                listener.onPrefClick(PrefAdapter.this, getAdapterPosition(), index);
            }

        }

        public void onNothingSelected(AdapterView<?> adapterView) {
            if (listener != null) {
                listener.onPrefClick(PrefAdapter.this, getAdapterPosition(), null);
            }

        }
    }

    public int getItemViewType(int position) {
        // The entry's layout type is also the RecyclerView view type that onCreateViewHolder and
        // the holder branch on.
        return prefs.get(position).getLayoutType();
    }

    public int getItemCount() {
        return prefs.size();
    }

    public void setListener(PrefClickListener listener) {
        this.listener = listener;
    }

    public interface PrefClickListener {
        /**
         * payload is null, the contentLayout view or an Integer index, depending on which
         * PrefViewHolder callback fired.
         */
        void onPrefClick(PrefAdapter adapter, int position, Object payload);
    }
}
