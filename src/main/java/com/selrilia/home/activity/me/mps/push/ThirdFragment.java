/*
 * Shows a paged, checkable list of music-type businesses fetched from the MPS server, with
 * pull-to-refresh and loading more when the list is scrolled to its bottom. Each request runs on a
 * new worker thread, which posts the parsed JSON rows to the fragment's handler.
 * handleBusinessDetail turns the rows into Business objects, merges them into mList and posts the
 * merged list back so the adapter is updated from the handler. currPage, totalPage, pageSize and
 * isLoadingMore are shared by the scroll listener, the request and the parser, and finishRequest
 * clears the loading flag and indicators. Toggling rows reports the checked count and items to the
 * host activity, which onAttach casts to CallBack.
 */
package com.selrilia.home.activity.me.mps.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseFragment;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.me.mps.adapter.PushListAdapter;
import com.selrilia.home.activity.me.mps.bean.Business;
import com.selrilia.home.activity.me.mps.constant.MPSConstant;
import com.selrilia.home.activity.me.mps.util.MPSUtils;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ThirdFragment extends BaseFragment {

	/**
	 * The what code of the message carrying the merged list from handleBusinessDetail; arg1 holds
	 * the list's size.
	 */
	private static final int GET_MPS_BUSINESS_DETAIL_RESULT = 33;

	private static final String TAG = "ThirdFragment";

	private View view = null;
	private Context mContext;
	@Bind(R.id.lv_hornList)
	ListView mLvHornList;
	@Bind(R.id.mSwipeRefreshLayout1)
	SwipeRefreshLayout mMSwipeRefreshLayout1;
	CallBack mCallBack;
	private PushListAdapter mPushListAdapter;
	private View loadMoreView;
	/**
	 * Starts at 20 and is replaced by the server's page_size after each response.
	 */
	private int pageSize = 20;
	private int currPage = 1;
	/**
	 * totalPage is derived from totalCount in handleBusinessDetail; both stay 0 until the first
	 * response arrives.
	 */
	private int totalPage = 0;
	private int totalCount = 0;
	private List<Business> mList = new ArrayList<Business>();
	/**
	 * Set when a scroll-triggered load starts and cleared in finishRequest, so reaching the bottom
	 * sends only one request until that request ends.
	 */
	private boolean isLoadingMore = false;

	@Override
	protected void handler(Message msg) {
		// Codes: 3 redraws the list, 12 carries the raw page from the worker thread, 33 carries
		// the merged list, 21 ends the request after a failure, 20 fetches the page in
		// currPage.
		switch (msg.what) {
			case 3:
				if (mPushListAdapter != null) {
					mPushListAdapter.setList(mList);
					mPushListAdapter.notifyDataSetChanged();
				}
				break;
			// Only a non-empty merged list goes to the adapter; an empty one shows the no-data
			// toast instead.
			case GET_MPS_BUSINESS_DETAIL_RESULT: {
				int totalSize = msg.arg1;
				if (mPushListAdapter != null && totalSize > 0) {
					mPushListAdapter.setList((List<Business>) msg.obj);
					mPushListAdapter.notifyDataSetChanged();
				}
				if (totalSize == 0) {
					showCenterToast(getString(R.string.mps_get_business_info));
				}
				finishRequest();
				break;
			}
			// The rows go through handleBusinessDetail; a parse failure is printed, and the
			// request still ends through finishRequest below.
			case MPSConstant.HANDLE_MPS_BUSINESS_DETAIL: {// 获取业务详情
				ThirdFragment.this.closeDialog();
				try {
					List<Map<String, Object>> data = (List<Map<String, Object>>) msg.obj;
					if (data != null && data.size() > 0) {
						handleBusinessDetail((List<Map<String, Object>>)msg.obj);
					} else {
						showCenterToast(getString(R.string.mps_get_business_info));
						finishRequest();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finishRequest();
				break;
			}
			case 21:
				finishRequest();
				break;
			// Stops only the pull-to-refresh spinner; the loading flag and footer are left as they
			// are.
			case 19:
				mMSwipeRefreshLayout1.setRefreshing(false);
				break;
			case 20: {
				if (AndroidUtil.checkNet()) {
					this.onGetMpsBusinessDataByType(MPSConstant.BUSINESS_TYPE_MUSIC, pageSize, currPage);
				} else {
					showBottomToast(getString(R.string.network_error));
					finishRequest();
				}
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The annotated views must be bound before initView uses them.
		view = inflater.inflate(R.layout.fragment_first, container, false);
		ButterKnife.bind(this, view);
		initView();
		return view;
	}

	private void initView(){
		// The footer stays hidden until a load starts; it sits after the items, so its list
		// position equals the adapter's item count.
		loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more_1, null);
		loadMoreView.setVisibility(View.GONE);
		mLvHornList.addFooterView(loadMoreView);
		mLvHornList.setFooterDividersEnabled(false);

		mPushListAdapter = new PushListAdapter(getActivity());
		mPushListAdapter.setCallback(new PushListAdapter.Callback() {
			@Override
			public void onClickCheckBox(View v) {
				// The check box's tag holds its row position.
				int position = (Integer) v.getTag();
				mPushListAdapter.getItem(position);
				mPushListAdapter.notifyDataSetChanged();

				updatePushButtonStatus();
			}
		});
		mLvHornList.setAdapter(mPushListAdapter);
		mLvHornList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
				// Checking position against mList ignores taps on the footer, whose position
				// equals mList.size().
				if (position < mList.size()) {
					Business business = mList.get(position);
					business.setChecked(!business.isChecked());
					if (business != null) {
						// The toggled item is put back at the same position, message 3 redraws the
						// list, and the host activity receives the new selection.
						mList.remove(position);
						mList.add(position,business);
						handler.sendEmptyMessage(3);
						updatePushButtonStatus();
					}
				}
			}
		});

		mMSwipeRefreshLayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull always restarts at page 1, so the response replaces mList instead of
				// being appended to it.
				if (AndroidUtil.checkNet()) {
					currPage = 1;
					onGetMpsBusinessDataByType(MPSConstant.BUSINESS_TYPE_MUSIC, pageSize, currPage);
				} else {
					showBottomToast(getString(R.string.network_error));
				}
			}
		});

		/**
		 * 滚动监听 以便于适配数据和从新加载数量
		 */
		mLvHornList.setOnScrollListener(new AbsListView.OnScrollListener() {
			int visibleLastIndex = 0;
			int visibleItemCount;

			/**
			 * 滚动状态改变时调用
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
						// Example: with 20 items the footer is at index 20, so lastIndex is 20; a
						// first visible item of 11 with 10 visible rows gives 11 + 10 - 1 = 20, so
						// a load starts.
						int itemsLastIndex = mPushListAdapter.getCount() - 1;
						int lastIndex = itemsLastIndex + 1;
						if (visibleLastIndex == lastIndex && !isLoadingMore) {
							isLoadingMore = true;
							// currPage advances only while it is below totalPage; otherwise it
							// is clamped and that page is requested again.
							if (currPage < totalPage) {
								loadMoreView.setVisibility(View.VISIBLE);
								currPage++;
							} else {
								currPage = totalPage;
								loadMoreView.setVisibility(View.VISIBLE);
							}
							Message msg = new Message();
							msg.what = 20;
							msg.arg1 = currPage;
							handler.removeMessages(20);
							handler.sendMessage(msg);
						}

						break;
					}
				}
			}

			/**
			 * 滑动的时候调用的
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				this.visibleItemCount = visibleItemCount;
				// Index of the last row on screen, footer included, which onScrollStateChanged
				// reads when scrolling stops.
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}

		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible, page 1 is fetched again behind a dialog.
		if (isVisibleToUser) {
			Log.i(TAG, "ThirdFragment");
			if (AndroidUtil.checkNet()) {
				this.openDialog();
				currPage = 1;
				onGetMpsBusinessDataByType(MPSConstant.BUSINESS_TYPE_MUSIC, pageSize, currPage);
			} else {
				showBottomToast(getString(R.string.network_error));
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	/**
	 * Gathers the checked items of mList and passes them with the adapter's checked count to the
	 * host activity; mCallBack is set in onAttach.
	 */
	private void updatePushButtonStatus() {
		int checkCount = mPushListAdapter.getCheckedCount(mList);
		List<Business> temp = new ArrayList<Business>();
		for (Business business1 : mList) {
			if (business1.isChecked()) {
				temp.add(business1);
			}
		}
		mCallBack.updatePushButton(checkCount,temp);
	}

	//当Fragment与Activity发生关联时调用
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement CallBack makes this cast throw
		// ClassCastException.
		mCallBack = (CallBack)getActivity();
	}

	@Override
	protected void handBroadcastReceiver(Intent intent) {

	}

	@Override
	protected void handTask(TaskParams task) {

	}

	@Override
	public void onSuccess(int cmd, Object rspObj, long seq) {

	}

	@Override
	public void onError(int cmd, int errCode, long seq) {

	}

	/**
	 * 获取业务详情
	 */
	private void onGetMpsBusinessDataByType(final int businessType, final int pageSize, final int currPageSize) {
		// A new thread is started for each call; views and the adapter are updated only from the
		// handler.
		Thread onGetBusinessDatailThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				// The JSON body holds the token, account id, type, page size and page index.
				params.put("access_token", QLinkApp.getApplication().getLocalStorage().getString("token"));
				params.put("qlink_id", QLinkApp.getApplication().getLocalStorage().getAccountUid());
				params.put("type", businessType);
				params.put("page_size", pageSize);
				params.put("page_index", currPageSize);

				if (!params.isEmpty()) {
					JSONObject json = new JSONObject(params);
					String strJson = json.toString();
					Log.i(TAG, "获取业务详情时传递参数:type=" + businessType + ", page_size=" + pageSize + ", page_index=" + currPageSize);

					try {
						// Any exception, including size() on a null result, sends message 21 so
						// the request still ends.
						List<Map<String, Object>> list = MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/feature/type/page", strJson, MPSConstant.HANDLE_MPS_BUSINESS_DETAIL);
						Log.i(TAG, "获取业务详情时返回总数:"+list.size());

						Message msg2 = new Message();
						msg2.what = MPSConstant.HANDLE_MPS_BUSINESS_DETAIL;
						msg2.obj = list;
						msg2.arg1 = list.size();
						// Removing an earlier result still in the queue leaves only the newest one
						// pending.
						handler.removeMessages(MPSConstant.HANDLE_MPS_BUSINESS_DETAIL);
						handler.sendMessage(msg2);
					} catch (Exception e) {
						handler.sendEmptyMessage(21);
						e.printStackTrace();
					}
				}
			}
		});
		onGetBusinessDatailThread.start();
	}

	/**
	 * Paging fields page_index, total_page and page_size are read only from the first row.
	 */
	private void handleBusinessDetail(List<Map<String,Object>> businessDetailData) throws Exception{
		if (businessDetailData != null && businessDetailData.size() > 0) {
			totalPage = 0;
			Map<String , Object> pageMap = businessDetailData.get(0);
			currPage = (Integer)pageMap.get("page_index");
			totalCount = (Integer)pageMap.get("total_page");
			// This rounds up, using the pageSize from before this response: 45 with pageSize 20
			// gives 45 % 20 = 5, so totalPage = 2 + 1 = 3, while 40 gives exactly 2.
			int temp = totalCount % pageSize;
			if (temp != 0) {//取模后不等于0，页数加一
				totalPage += totalCount / pageSize + 1;
			} else {
				totalPage += totalCount / pageSize;
			}
			pageSize = (Integer)pageMap.get("page_size");

			int len = businessDetailData.size();
			List<Business> data = new ArrayList<Business>();
			for (int i = 0; i < len; i++) {
				Business business = new Business();
				// Rows missing a name, id or type are skipped; business_create_time is cast to
				// Long for the date conversion.
				if (AndroidUtil.isNotNull(businessDetailData.get(i).get("business_name")) &&
						AndroidUtil.isNotNull(businessDetailData.get(i).get("business_id")) &&
						AndroidUtil.isNotNull(businessDetailData.get(i).get("business_type"))) {
					business.setName((String)businessDetailData.get(i).get("business_name"));
					business.setId((Integer)businessDetailData.get(i).get("business_id"));
					business.setType((Integer) businessDetailData.get(i).get("business_type"));
					business.setTime(AndroidUtil.getNormalTime2((Long) businessDetailData.get(i).get("business_create_time")));
					data.add(business);
				}
			}

			// Page 1 replaces mList; a later page is appended only while currPage is within
			// totalPage and the adapter holds fewer than totalCount items, otherwise currPage is
			// set to totalPage and nothing is added.
			if (currPage == 1) {//第一次显示
				mList = data;
			} else {//加载更多数据
				if (currPage <= totalPage && mPushListAdapter.getCount() < totalCount){
					mList.addAll(data);
				} else {
					currPage = totalPage;
				}
			}
			Message msg = new Message();
			msg.what = GET_MPS_BUSINESS_DETAIL_RESULT;
			msg.arg1 = mList.size();
			// The message carries the shared mList itself, not a copy.
			msg.obj = mList;
			handler.removeMessages(GET_MPS_BUSINESS_DETAIL_RESULT);
			handler.sendMessage(msg);
		}
	}

	/**
	 * The null checks let this run after the views are unbound.
	 */
	private void finishRequest() {
		isLoadingMore = false;
		if (mMSwipeRefreshLayout1 != null) {
			mMSwipeRefreshLayout1.setRefreshing(false);
		}
		if (loadMoreView != null) {
			loadMoreView.setVisibility(View.GONE);
		}
		closeDialog();
	}
}
