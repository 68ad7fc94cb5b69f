/*
 * Feeds a ListView the drawer items from the list passed to the constructor. Each row is inflated
 * from investment_drawer_item and filled with the item's icon and title. The adapter keeps that
 * same list object, so count and rows always reflect its current contents.
 */
package investment.ui.drawer.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.turnkeyagent.R;

import java.util.ArrayList;

import investment.model.drawer.item.InvestmentDrawerItem;

/**
 * Shows the investment drawer items, each as its icon and title.
 */
public final class InvestmentDrawerAdapter extends BaseAdapter {

    private ArrayList<InvestmentDrawerItem> items;
    private Context context;

    public InvestmentDrawerAdapter(Context context, ArrayList<InvestmentDrawerItem> items) {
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
        // The row position doubles as its id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused when the ListView offers one, and a new row is inflated only
        // otherwise. Both the icon and the title are rewritten either way, so a reused row never
        // keeps an earlier item's content.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.investment_drawer_item, parent, false);
        }
        InvestmentDrawerItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(item.getIconResId());
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        return view;
    }
}
