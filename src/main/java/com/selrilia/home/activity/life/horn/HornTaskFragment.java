/*
 * Shows a paged list of horn task records for one uid on a day offset from today, with a
 * confirm-to-delete long press on each row. onResume starts the first query, and onQuery builds
 * the date and calls SmallHornOperationUtil.getHornTaskRecord for the current page. setData then
 * merges each returned page into mTaskListBean, recomputes the page count and refreshes the
 * adapter, which shares that bean's list. A scroll listener asks for the next page when the footer
 * row becomes visible at rest. View fields are bound in onCreateView, wired in onStart and unbound
 * in onDestroyView, so code that touches them checks for null.
 */
package com.selrilia.home.activity.life.horn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.life.horn.bean.HornTaskListBean;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.DateUtil;
import com.selrilia.home.utils.LocalStorage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HornTaskFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them.
     */
    private static final String CURRENT_UID = "currentUid";
    private static final String OFFSET_DAY = "offsetDay";

    private View mContentView = null;
    private Activity mActivity;
    private OnFragmentInteractionListener mListener;
    HornTaskListBean mTaskListBean = null;
    ProgressBar mProgressBar;
    private TaskAdapter mAdapter;
    /**
     * Paging state: mTotalCount comes from the loaded bean, mCurrentPage is 1-based, and
     * mTotalPage is the count divided by mPageSize, rounded up.
     */
    private int mTotalCount = 0;
    private int mCurrentPage = 1;
    private int mTotalPage = 1;
    private int mPageSize = 20;
    private boolean isFinished = false;
    /**
     * When true, setData appends the incoming page; when false, setData replaces the list.
     */
    private boolean isLoadingMore = false;

    private LocalStorage mConfigPreferences;
    private View loadMoreView;

    private int mUid;
    private int mOffsetDay;


    public HornTaskFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (Activity) activity;
        mConfigPreferences = QLinkApp.getApplication().getLocalStorage();

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HornTaskFragment.
     */
    public static HornTaskFragment newInstance(int uid, int offsetDay) {
        // The uid and offset go into the arguments Bundle, so a fragment that the system recreates
        // gets them back in onCreate.
        HornTaskFragment fragment = new HornTaskFragment();
        Bundle args = new Bundle();
        args.putInt(CURRENT_UID, uid);
        args.putInt(OFFSET_DAY, offsetDay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mUid and mOffsetDay stay 0, which means uid 0 and today's date.
        if (getArguments() != null) {
            mUid = getArguments().getInt(CURRENT_UID);
            mOffsetDay = getArguments().getInt(OFFSET_DAY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries only when nothing is loaded yet, so returning to the fragment keeps the pages
        // already fetched.
        if (mTaskListBean == null)
        {
            fetchData(); //在onResume中调用onQuery
        }
    }

    /**
     * Restarts from page 1 and empties the existing list in place; the adapter holds the same list
     * object.
     */
    public void fetchData() {
        mCurrentPage = 1; //重置页面为1
        //这里判空，默认刷新和第一次获取数据
        if (mTaskListBean != null) {
            //清除本地列表 准备接受新的刷新数据
            mTaskListBean.getList().clear();
        }
        onQuery();

    }

    private void onQuery() {
        //按偏移天数获取日期
        Calendar calendarYesterday = Calendar.getInstance();
        // A negative offset moves back, and Calendar handles rollover: an offset of -1 on the 1st
        // of a month gives the last day of the previous month.
        calendarYesterday.add(Calendar.DAY_OF_MONTH, mOffsetDay);
        // Calendar.MONTH is zero-based, hence the +1. A non-zero result clears the refresh and
        // footer spinners at once; otherwise they stay until setData.
        int ret = SmallHornOperationUtil.getHornTaskRecord(mUid, mCurrentPage, mPageSize,
                calendarYesterday.get(Calendar.YEAR), calendarYesterday.get(Calendar.MONTH) + 1,
                calendarYesterday.get(Calendar.DAY_OF_MONTH), mOffsetDay + 2017);
        if (ret != 0) {
            //调用FinishRequest结束刷新
            onFinishRequest();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView has bound the views, so mListView and the swipe layout are
        // non-null here.
        initView();
    }

    /**
     * Runs on every onStart and replaces the adapter, which starts with the list already loaded,
     * or an empty list until the next setData.
     */
    private void initView() {
        mConfigPreferences = QLinkApp.getApplication().getLocalStorage();
        //初始换对象
        mAdapter = new TaskAdapter();
        // The adapter gets the same list object the bean holds, so later addAll and clear calls in
        // setData change what it shows.
        if (mTaskListBean != null) {
            mAdapter.setData(mTaskListBean.getList());
        }
        //设置adapter
        mListView.setAdapter(mAdapter);
        //SwipeRefreshLayout 下拉刷新监听
        mHornTaskSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated on every onScroll and read only once scrolling stops.
            int visibleLastIndex = 0;   //最后一个可见的item(索引从0开始)
            int visibleItemCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_IDLE: {

                        /**
                         * 判断是否滚动到底部（最后可见项为底部的loadMoreView）
                         * 滑动过程中一直记录最后一个可见item的索引
                         */
                        int itemsLastIndex = mAdapter.getCount() - 1;    //数据集最后一项的索引
                        // The footer counts as one more row: with 20 tasks, the last data index is
                        // 19 and the footer index is 20.
                        int lastIndex = itemsLastIndex + 1;              //加上底部的loadMoreView项

                        if (visibleLastIndex == lastIndex) {
                            Log.i("hornTaskList", "mCurrentPage:" + mCurrentPage + "," + "mTotalPage:" + mTotalPage + "," + "mTotalCount:" + mTotalCount);
                            //还有下一页则翻页
                            if (mCurrentPage <= mTotalPage) {
                                isLoadingMore = true;
                                mCurrentPage++;
                            }
                            //重新计算总页数
                            mTotalPage = (int) Math.ceil(mTotalCount * 1.0 / mPageSize);
                            if (mCurrentPage > mTotalPage) {
                                mCurrentPage--;
                                onFinishRequest();
                                break;
                            } else {
                                // The footer spinner shows while the page loads; onFinishRequest
                                // hides it again.
                                loadMoreView.setVisibility(View.VISIBLE);
                                onQuery();

                            }
                        }
                        Log.i("0610", "mCurrentPage:" + mCurrentPage + "," + "mTotalPage:" + mTotalPage);
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.visibleItemCount = visibleItemCount;
                // ListView counts the footer in these positions, so if the first visible row is 10
                // and 11 rows are visible, the last visible index is 20.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Bind(R.id.listview2)
    ListView mListView;
    @Bind(R.id.horn_task_swipeLayout)
    SwipeRefreshLayout mHornTaskSwipeLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_horn_task, container, false);

        // Must run before mListView is used just below.
        ButterKnife.bind(this, mContentView);
        // The footer is added here, before initView sets the adapter in onStart, and starts hidden
        // until a page load begins.
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more_1, null);
        loadMoreView.setVisibility(View.GONE);
        mListView.addFooterView(loadMoreView);
        mListView.setFooterDividersEnabled(false);
        return mContentView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void setData(HornTaskListBean taskListBean) {

        // A refresh (not loading more) empties the kept list so the new page replaces the old rows
        // instead of following them.
        if ((mTaskListBean != null) && !isLoadingMore) {
            mTaskListBean.getList().clear();
        }

        // Hides the spinners even when the incoming bean or its list is null, in which case
        // nothing else changes.
        onFinishRequest();


        if (taskListBean != null && taskListBean.getList() != null) {
            isFinished = true;

            // The first page's bean is adopted whole; later pages are only appended to its list.
            if (mTaskListBean == null) {
                mTaskListBean = taskListBean;
            } else {
                mTaskListBean.getList().addAll(taskListBean.getList());
            }

            mTotalCount = mTaskListBean.getTotal_count();

            // For example, a total of 45 with a page size of 20 gives ceil(2.25) = 3 pages.
            mTotalPage = (int) Math.ceil(mTotalCount * 1.0 / mPageSize);

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            // Before the first onStart there is no adapter; initView later hands it the list
            // instead.
            if (mAdapter != null) {
                mAdapter.setData(mTaskListBean.getList());
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why onFinishRequest checks them.
        ButterKnife.unbind(this);
    }

    class TaskAdapter extends BaseAdapter {

        /**
         * Starts empty so getCount returns 0 before any setData call.
         */
        private List<HornTaskListBean.TaskBean> taskBeans = new ArrayList<>();

        private TaskAdapter() {
        }

        @Override
        public int getCount() {
            return taskBeans.size();
        }

        public void setData(List<HornTaskListBean.TaskBean> taskBeans) {
            // Keeps the caller's list itself, not a copy, so changes to that list show after
            // notifyDataSetChanged.
            this.taskBeans = taskBeans;
        }

        @Override
        public HornTaskListBean.TaskBean getItem(int position) {
            return taskBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag instead of looking up the child
            // views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HornTaskListBean.TaskBean bean = getItem(position);
            String desc = bean.getName();
            // An empty name is shown as a deleted task in red. The else branch resets the colour,
            // because a recycled row may still be red.
            if (TextUtils.isEmpty(desc)) {
                holder.desc.setText(getString(R.string.task) + getString(R.string.deleted));
                holder.desc.setTextColor(Color.RED);
            } else {
                holder.desc.setTextColor(Color.parseColor("#282828"));
                holder.desc.setText(getString(R.string.task) + desc);
            }
            long dateStampStart = bean.getStart_time();
            long dateStampEnd = bean.getEnd_time();
            holder.time.setText((DateUtil.timeStamp2Year(dateStampStart) + 1900) + "-" + (DateUtil.timeStamp2Month(dateStampStart) + 1) + "-" + (DateUtil.timeStamp2Day(dateStampStart)) + " " + DateUtil.timeStamp2Date(dateStampStart) + " ~ " + DateUtil.timeStamp2Date(dateStampEnd));

            // Hides the top divider on the first row only.
            holder.topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            // Listeners are set again on every bind so a recycled row opens or deletes the task at
            // its current position, not an earlier one.
            holder.taskItem.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putParcelable("TASK_BEAN", bean);
                bundle.putInt("UID", mUid);
                bundle.putBoolean("edit",true);
                AndroidUtil.StartActivity(getActivity(), HornTaskDetialActivity.class, bundle);
            });
            holder.taskItem.setOnLongClickListener(v -> {
                confirmDeleteTask(mUid, bean);
                // Returning true consumes the long press, so the click listener does not also
                // run on release.
                return true;
            });

            return convertView;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout taskItem;
            View topDivider, bottomDivider;
            TextView desc, time;

            public ViewHolder(View itemView) {
                super(itemView);
                // The root of task_list_item must be a LinearLayout, or this cast throws.
                taskItem = (LinearLayout) itemView;
                topDivider = itemView.findViewById(R.id.v_task_item_top_divider);
                bottomDivider = itemView.findViewById(R.id.v_task_item_bottom_divider);
                desc = (TextView) itemView.findViewById(R.id.tv_horn_task_desc);
                time = (TextView) itemView.findViewById(R.id.tv_horn_task_time);

            }
        }
    }

    /**
     * Safe to call before the view exists or after it is unbound, since both views are
     * null-checked.
     */
    public void onFinishRequest() {
        if (mHornTaskSwipeLayout != null) {
            mHornTaskSwipeLayout.setRefreshing(false);
        }
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    private void confirmDeleteTask(int id, HornTaskListBean.TaskBean bean) {
        LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.ll_confirm_abort_task, null);
        Button cancel = (Button) layout.findViewById(R.id.cancel);
        Button ok = (Button) layout.findViewById(R.id.ok);

        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView content = (TextView) layout.findViewById(R.id.content);

        title.setText(getString(R.string.ConfirmDelete));

        content.setVisibility(View.GONE);
        Dialog dialog = AndroidUtil.createDialog(getActivity(), layout);
        // Lets the back key close the dialog as well as the cancel button.
        dialog.setCancelable(true);

        cancel.setOnClickListener(v -> {
            // The dismiss happens only while the dialog is shown, so a second tap does not dismiss
            // it again.
            if (dialog.isShowing())
                dialog.dismiss();
        });

        ok.setOnClickListener(v -> {
            if (dialog.isShowing())
                dialog.dismiss();
            // Deletes the task for the fragment's uid. The shown list is not changed here.
            SmallHornOperationUtil.deleteHornTaskRecord(id, bean);
        });

        dialog.show();
    }
}
