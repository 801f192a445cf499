/*
 * Shows a popup window whose content layout holds a vertical RecyclerView listing output methods
 * from a list the caller supplies. getInstance keeps one shared window per context. The
 * constructor stores that context statically before init inflates the layout with it. Tapping a
 * row passes its index to the listClickListener set on the window, and each bound row appends its
 * type to an id list. setAdatper can also add a ListView with another adapter to the content root,
 * and each new window registers itself with EventBus.
 */
package com.ixdarel.userdvehicleguest.widget.spinner;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.userdvehicleguest.R;
import com.ixdarel.userdvehicleguest.common.AbstractSpinerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class SpinnerPopWindowMessage extends PopupWindow {

    public static final String TAG = "com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.SpinnerPopWindowType";

    public static final String Type_TAG = "com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.SpinnerPopWindowTypeInfo";

    public static final String Brand_TAG = "com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.SpinnerPopWindowBrandInfo";

    private Display mDisplay;

    private View parent;

    private ListView mListView;

    private RecyclerView mRecyclerViewOutputMethod;

    private TextView title_brand;

    private TextView dialog;

    private Toast mToast;

    private String key;

    private String brandid;

    private String brandname;

    private String phonenum;

    private String date;

    private JSONArray category;

    private JSONArray type;

    private View.OnClickListener mClickListerer;

    private List<JSONObject> mCategoryString = new ArrayList<>();

    private Boolean mIsOpentype = true;

    /**
     * Holds the type of each row as it is bound, in bind order. A row bound again through
     * scrolling or a refresh is added again.
     */
    private ArrayList<Integer> mIDList = new ArrayList<>();

    /**
     * Static so that getInstance can compare it with the requested context. Every new instance
     * overwrites it, and it is used to inflate both the content layout and each row.
     */
    private static Context mContext;

    /**
     * Window returned by getInstance; being public and static, any caller can read or replace it.
     */
    public static SpinnerPopWindowMessage sSpinnerPopWindowMessage;

    private AbstractSpinerAdapter mAdapter;

    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    private Map<String, String> mMap = new HashMap<String, String>();

    private TextView mTvDate;

    private TextView mTv_message_people;

    private TextView mTvContent;

    private SpinnerPopWindowMessage.listClickListener mListClickListener;

    private String mPhone;

    private String mContent;

    /**
     * This is the same list object the adapter holds, so later changes to it appear only after the
     * adapter is notified.
     */
    private ArrayList<OutputMethod> mOutputMethodArrayList;

    private String mTime;

    private OutputMethodAdapter mOutputMethodAdapter;

    public SpinnerPopWindowMessage(Context contexts, ArrayList<OutputMethod> outputMethodArrayLists) {
        super(contexts);
        mOutputMethodArrayList = outputMethodArrayLists;
        // This must run before init, which inflates its views with this static context.
        this.mContext = contexts;
        init();
        WindowManager wm = (WindowManager) contexts.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();
    }

    public void setOnListClickListener(SpinnerPopWindowMessage.listClickListener listClickListener) {
        mListClickListener = listClickListener;
    }

    /**
     * Builds a new window on first use or when the context differs from the stored one. Otherwise
     * it returns the existing window and ignores the given list, so new data for the same context
     * must go into the list passed first.
     */
    public static SpinnerPopWindowMessage getInstance(Context context, ArrayList<OutputMethod> outputMethodArrayList) {
        if (sSpinnerPopWindowMessage == null || mContext != context) {
            sSpinnerPopWindowMessage = new SpinnerPopWindowMessage(context, outputMethodArrayList);
        }
        return sSpinnerPopWindowMessage;
    }

    /**
     * 设置适配器
     */
    public void setAdatper(AbstractSpinerAdapter adapter) {
        mAdapter = adapter;
        // The ListView is created only on the first call and appended to the content root, which
        // must be a ViewGroup. Later calls only swap its adapter.
        if (mListView == null) {
            mListView = new ListView(getContentView().getContext());
            ((ViewGroup) getContentView()).addView(mListView);
        }
        mListView.setAdapter(mAdapter);
    }

    /**
     * 设置选项监听器
     */
    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    /**
     * 初始化
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.popupwindow_mymessage, null);
        setContentView(view);


        // Runs once for each constructed instance, so every window built by getInstance is
        // registered.
        EventBus.getDefault().register(this);

        mRecyclerViewOutputMethod = (RecyclerView) view.findViewById(R.id.recycleview_output_method);
        mRecyclerViewOutputMethod.setLayoutManager(new LinearLayoutManager(mContext));
        mOutputMethodAdapter = new OutputMethodAdapter(mOutputMethodArrayList);
        mRecyclerViewOutputMethod.setAdapter(mOutputMethodAdapter);

    }

    /**
     * Binds each OutputMethod, in list order, to one row inflated from the item layout.
     */
    private class OutputMethodAdapter extends RecyclerView.Adapter<OutputMethodViewHolder> {
        private ArrayList<OutputMethod> mOutputMethodArrayList;

        public OutputMethodAdapter(ArrayList<OutputMethod> outputMethodArrayList) {
            mOutputMethodArrayList = outputMethodArrayList;
        }

        @Override
        public OutputMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).
                    inflate(R.layout.list_item_vehicle_manage_output_composite_method, parent, false);
            return new OutputMethodViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OutputMethodViewHolder holder, int position) {
            holder.onBind(mOutputMethodArrayList.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position the row had when it was bound. setOnListClickListener
                    // must be called before any row is tapped, because the listener is invoked
                    // directly.
                    mListClickListener.onListClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mOutputMethodArrayList.size();
        }
    }

    private class OutputMethodViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;

        public OutputMethodViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_show_output_method_list_item);
        }

        /**
         * Sets the row text to the method's title and appends its type to mIDList.
         */
        public void onBind(OutputMethod outputMethod) {
            mTextView.setText(outputMethod.getOutputMethodTitle());
            mIDList.add(Integer.valueOf(outputMethod.getType()));
        }
    }

    private void showToast() {
        mToast = Toast.makeText(mContext, "请检查网络连接是否正常", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Receives the index of the tapped output-method row.
     */
    public interface listClickListener {
        public void onListClick(int position);
    }

    public interface clickListener {
        public void onClick(View v);
    }

}
