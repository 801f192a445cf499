/*
 * Adapts a list of SortModel brands for a ListView, building each row in code as a letter header
 * above the brand name. A row shows its header only if it is the first entry with that initial,
 * found by getPositionForSection's scan from the top. One header per letter therefore needs the
 * list sorted, as PinyinComparator does, and every sortLetters non-empty. The list is held by
 * reference, so caller changes show after notifyDataSetChanged.
 */
package com.ixdarel.userdvehicleguest.widget.sortlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 品牌列表,每个首字母的第一项上显示该字母
 */
public class SortAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<SortModel> mList;

    public SortAdapter(Context context, List<SortModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are the LinearLayouts built below, with the letter as child 0 and the name
        // as child 1, which the lookups after this block rely on.
        LinearLayout item = (LinearLayout) convertView;
        if (item == null) {
            int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            TextView letter = new TextView(mContext);
            letter.setBackgroundColor(0xFFF4F4F4);
            letter.setPadding(padding, padding / 2, padding, padding / 2);
            TextView name = new TextView(mContext);
            name.setTextSize(16);
            name.setPadding(padding, padding, padding, padding);
            item.addView(letter);
            item.addView(name);
        }
        SortModel model = mList.get(position);
        TextView letter = (TextView) item.getChildAt(0);
        letter.setText(model.getSortLetters());
        // For initials [A, A, B], the scan returns 0 for rows 0 and 1 and returns 2 for row 2, so
        // only rows 0 and 2 show a header.
        letter.setVisibility(position == getPositionForSection(model.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
        ((TextView) item.getChildAt(1)).setText(model.getName());
        return item;
    }

    /**
     * 首字母为section的第一项的位置,没有时为-1
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
