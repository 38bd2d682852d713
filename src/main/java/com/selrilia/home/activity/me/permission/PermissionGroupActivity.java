/*
 * Shows the packages one group holds for a uid and lets the user remove or add them in place.
 * onCreate requests the full package list and the group's list. onSuccess merges both replies into
 * mAllPermissionMap (package to in-group flag) and mAllPackageNameMap (package to name), then
 * posts a message so handler fills the list. The adapter edits copies of that map, in delete mode
 * (rows are the group's packages) or add mode (rows are packages not in it). On OK every package
 * flagged true is sent as the group's new list. A rejected save puts the earlier map back, and an
 * accepted one reloads the group.
 */
package com.selrilia.home.activity.me.permission;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.me.permission.bean.AllPermissionBean;
import com.selrilia.home.activity.me.permission.bean.ModifiedPermissionBean;
import com.selrilia.home.activity.me.permission.bean.PermissionDetaillBean;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.ui.DividerItemDecoration;
import com.selrilia.home.ui.VerticalSpaceItemDecoration;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionGroupActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @Bind(R.id.rv_group_permission)
    RecyclerView mRecyclerView;
    @Bind(R.id.bt1)
    Button bt1;
    @Bind(R.id.bt2)
    Button bt2;
    @Bind(R.id.bt3)
    Button bt3;
    /**
     * With neither edit flag set the list just shows the group; isSelectAll gates setAllSelected
     * and is cleared by any single row tap.
     */
    boolean isDeletMode = false;
    boolean isAddMode = false;
    boolean isSelectAll = false;
    String mGroupName;

    RecycleViewAdapter mRecycleViewAdapter = new RecycleViewAdapter();
    PermissionDetaillBean mPermissionDetaillBean;
    AllPermissionBean mAllPermissionBean;
    /**
     * Filled from the 10004 reply and used to name the entries sent on save.
     */
    HashMap<String, String> mAllPackageNameMap = new HashMap<>(50);
    /**
     * Last confirmed state: false for each package in the full list, true for the group's own; the
     * adapter edits copies of it, and getCombinedPermissionBean replaces it.
     */
    HashMap<String, Boolean> mAllPermissionMap = new HashMap<>(50);
    /**
     * The saved map as it was before the last submit, put back if the server rejects it.
     */
    HashMap<String, Boolean> mBeforeSaveMap;

    private static final int GET_GROUPS_PERMISSION = 1;
    private static final int SET_GROUPS_PERMISSION = 2;
    private int currentUid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_permission_group);
        ButterKnife.bind(this);
        init();

        // The 10004 reply sets every package not yet marked to false, the 10002 reply marks the
        // group's own packages true and posts GET_GROUPS_PERMISSION to show the list.
        PermissionOperationUtil.getAllGroupPermissionDetail(currentUid);
        PermissionOperationUtil.getGroupPermissionDetail(currentUid, mGroupName);
    }


    private void init() {
        Bundle bundle = getIntent().getExtras();
        // Read without a null check, so the caller must pass extras with "flag" (sent as the group
        // id) and "uid".
        mGroupName = bundle.getString("flag");
        currentUid = bundle.getInt("uid");
        AndroidUtil.setWindowTitle(this, getString(R.string.permission_list_title));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mRecycleViewAdapter);
        // With nulls this call is ignored, so getItemCount stays 0 until a reply arrives.
        mRecycleViewAdapter.setDataList(null, null);
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(ScreenUtil.dp2px(1.0f)));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.recycle_view_divider));
        bt1.setText(getString(R.string.delete));
        bt3.setText(R.string.adds);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Covers the two requests started in onCreate; onSuccess, onError or handler close it
        // again.
        openDialog();

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handler(Message msg) {
        closeDialog();
        switch (msg.what) {
            case GET_GROUPS_PERMISSION:
                closeDialog();
                if (msg.arg1 == 1) {
                    // setDataList copies the bean and map, so the list reflects the map as merged
                    // so far; a later 10004 reply posts this message again with the fuller map.
                    mRecycleViewAdapter.setDataList((PermissionDetaillBean) msg.obj, mAllPermissionMap);
                    restoreBtn();
                } else {
                    showBottomToast(getString(R.string.network_error));
                }
                break;
            case SET_GROUPS_PERMISSION:
                if (msg.arg1 == 1) {
                    // The 10002 reply to this request re-marks the group's packages true and posts
                    // GET_GROUPS_PERMISSION, which refreshes the list.
                    openDialog();
                    showBottomToast(getString(R.string.operation_success));
                    PermissionOperationUtil.getGroupPermissionDetail(currentUid, mGroupName);
                } else {
                    closeDialog();
                    // mBeforeSaveMap is the map object from before getCombinedPermissionBean
                    // swapped in a copy, so this undoes the flags of the rejected save; the edit
                    // flags were cleared on submit, so the list returns to view mode.
                    mAllPermissionMap = mBeforeSaveMap;
                    mRecycleViewAdapter.setDataList(mPermissionDetaillBean, mAllPermissionMap);
                    restoreBtn();
                }
                break;
        }
    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In an edit mode back asks before dropping changes and consumes the key; otherwise
            // the activity finishes and false is returned.
            if (isAddMode || isDeletMode) {
                confirmChangeTask();
                return true;
            } else {
                finish();
            }
        }
        return false;
    }

    @OnClick({R.id.bt1, R.id.bt2, R.id.bt3, R.id.left_imbt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                AndroidUtil.recordAppEvent(29, 3586, AndroidUtil.getCurrTime());
                if (isAddMode||isDeletMode) {
                    confirmChangeTask();
                } else {
                    finish();
                }

                break;
            case R.id.bt1:
                AndroidUtil.recordAppEvent(29, 3585, AndroidUtil.getCurrTime());

                // In an edit mode bt1 is Cancel: the flags reset and the adapter reloads from
                // mAllPermissionMap, dropping unsaved taps.
                if (isAddMode || isDeletMode) {
                    isAddMode = false;
                    isDeletMode = false;
                    isSelectAll = false;
                    mRecycleViewAdapter.setDataList(mPermissionDetaillBean, mAllPermissionMap);
                    restoreBtn();
                } else if (!isDeletMode) {
                    // Delete mode opens only if the group has at least one package.
                    if (mRecycleViewAdapter.getLocalPermissionBeanSize() > 0) {
                        isAddMode = false;
                        isDeletMode = true;
                        isSelectAll = false;
                        editModeBtn();
                    } else {
                        showBottomToast(getString(R.string.no_permission_can_delete));
                    }
                }
                mRecycleViewAdapter.notifyDataSetChanged();
                break;
            case R.id.bt2:
                AndroidUtil.recordAppEvent(29, 3585, AndroidUtil.getCurrTime());
                if (isDeletMode || isAddMode) {
                    // Must be set first, since setAllSelected acts only when it is true; outside
                    // an edit mode bt2 has no text and just refreshes.
                    isSelectAll = true;
                    mRecycleViewAdapter.setAllSelected();
                }
                mRecycleViewAdapter.notifyDataSetChanged();
                break;
            case R.id.bt3:
                AndroidUtil.recordAppEvent(29, 3585, AndroidUtil.getCurrTime());
                if (isAddMode || isDeletMode) {
                    // A request goes out only if isModify finds a package whose flag differs from
                    // the confirmed map.
                    if (isModify()) {
                        isSelectAll = false;
                        isDeletMode = false;
                        isAddMode = false;
                        openDialog();
                        // getCombinedPermissionBean assigns a new copy to mAllPermissionMap
                        // instead of changing this object, so keeping the reference is enough for
                        // handler to restore it.
                        mBeforeSaveMap = mAllPermissionMap;
                        // true sends the whole resulting group, not just changed rows. Example:
                        // {A:true, B:false, C:false} after ticking B in add mode sends A and B.
                        PermissionOperationUtil.setGroupPermissionDetail(currentUid, getCombinedPermissionBean(true));
                    } else {
                        showBottomToast(getString(R.string.no_item_selected));
                    }
                } else {
                    // Counts the packages flagged false, which become the add-mode rows; zero
                    // means nothing is left to add.
                    if (mRecycleViewAdapter.getLocalModifyPermissionBeanSize() > 0) {
                        isAddMode = true;
                        isSelectAll = false;
                        // Needed after isAddMode is set, because getItemCount and onBindViewHolder
                        // then switch to the addable list.
                        mRecycleViewAdapter.notifyDataSetChanged();
                        editModeBtn();
                    } else {
                        showBottomToast(getString(R.string.all_permission_hasbeen_added));
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        closeDialog();
        switch ((int) seq) {
            // Replies are told apart by seq: 10004 is the full list, 10002 this group, 10003 the
            // result of a save. 10004 reaches the UI through handler only if it arrives after 10002.
            case 10004:
                mAllPermissionBean = PermissionOperationUtil.parseAllGroupPermissionDetail((SettingParams) obj);
                if (mAllPermissionBean != null && mAllPermissionBean.getPermissions() != null) {
                    for (AllPermissionBean.PermissionsBean permissionsBean : mAllPermissionBean.getPermissions()) {
                        // A package already marked true by an earlier 10002 reply keeps its flag,
                        // so either reply order ends with the group's packages true.
                        if (!mAllPermissionMap.containsKey(permissionsBean.getPackageX())) {
                            mAllPermissionMap.put(permissionsBean.getPackageX(), false);
                        }
                        mAllPackageNameMap.put(permissionsBean.getPackageX(), permissionsBean.getName());
                    }
                }
                if (mPermissionDetaillBean != null) {
                    handler.sendMessage(CommonOperationUtil.getMessage(GET_GROUPS_PERMISSION, 1, 0, mPermissionDetaillBean));
                }
                break;
            case 10002:
                mPermissionDetaillBean = PermissionOperationUtil.parseGroupPermissionDetail((SettingParams) obj);
                if (mPermissionDetaillBean != null) {
                    List<PermissionDetaillBean.PermissionBean> mPermissionBeanList = mPermissionDetaillBean.getPermission();
                    for (PermissionDetaillBean.PermissionBean permissions : mPermissionBeanList) {
                        // Only sets true; after a save the false flags come from the copied map.
                        mAllPermissionMap.put(permissions.getPackageX(), true);
                    }

                }
                // A null parse result becomes arg1 0, which handler shows as a network error.
                boolean result = mPermissionDetaillBean == null ? false : true;
                handler.sendMessage(CommonOperationUtil.getMessage(GET_GROUPS_PERMISSION, result ? 1 : 0, 0, mPermissionDetaillBean));
                break;
            case 10003:
                boolean isSuccessful = CommonOperationUtil.parseBoolResult((SettingParams) obj);
                // handler treats arg1 1 as an accepted save and 0 as one to roll back.
                handler.sendMessage(CommonOperationUtil.getMessage(SET_GROUPS_PERMISSION, isSuccessful ? 1 : 0));
                break;
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        closeDialog();
        showError(error_code);

    }

    /**
     * 判断当前权限是否更改了
     */
    private boolean isModify() {
        // Walks the adapter's working map and stops at the first package whose flag differs from
        // mAllPermissionMap; an empty map gives false. Example: B false in the confirmed map but
        // ticked true gives true.
        HashMap<String, Boolean> localMap = mRecycleViewAdapter.getLocalAllPermissionMap();
        boolean result = false;
        for (Map.Entry<String, Boolean> entry : localMap.entrySet()) {
            String key = entry.getKey();
            boolean pendingResult = entry.getValue();
            boolean originResult = mAllPermissionMap.get(key);
            if (originResult != pendingResult) {
                result = true;
                break;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * View-mode labels: bt1 Delete, bt2 blank, bt3 Add, with the list title restored.
     */
    private void restoreBtn() {
        AndroidUtil.setWindowTitle(this, getString(R.string.permission_list_title));
        bt3.setText(getString(R.string.adds));
        bt2.setText("");
        bt1.setText(getString(R.string.delete));
    }

    /**
     * The title follows the mode flag, so callers set the flag before calling this.
     */
    private void editModeBtn() {
        if (isAddMode) {
            AndroidUtil.setWindowTitle(this, getString(R.string.add_permission));
        } else if (isDeletMode) {
            AndroidUtil.setWindowTitle(this, getString(R.string.delete_permission));
        }
        bt1.setText(getString(R.string.cancel));
        bt2.setText(getString(R.string.select_all));
        bt3.setText(getString(R.string.OK));
    }

    /**
     * Calling this also replaces mAllPermissionMap with a copy of the adapter's map.
     * isSelectedMode picks which flag to collect: true yields the group's new member list, false
     * the packages that can still be added.
     */
    private ModifiedPermissionBean getCombinedPermissionBean(boolean isSelectedMode) {
        ModifiedPermissionBean modifiedPermissionBean = new ModifiedPermissionBean();
        modifiedPermissionBean.setId(mGroupName);

        // 用列表当前的选择状态深拷贝覆盖 mAllPermissionMap
        try {
            mAllPermissionMap = AndroidUtil.clone(mRecycleViewAdapter.getLocalAllPermissionMap());
        } catch (Exception e) {
            // If the copy fails, the previous map is kept and the list is built from it.
            e.printStackTrace();
        }

        List<ModifiedPermissionBean.PermissionsBean> permissionBeanList = new ArrayList<>();

        for (Map.Entry<String, Boolean> entry : mAllPermissionMap.entrySet()) {
            if (isSelectedMode == entry.getValue()) {
                String appPackage = entry.getKey();
                // Names come from the full list; a package absent from it gets a null name.
                permissionBeanList.add(new ModifiedPermissionBean.PermissionsBean(appPackage, mAllPackageNameMap.get(appPackage)));
            }
        }
        modifiedPermissionBean.setPermissions(permissionBeanList);


        return modifiedPermissionBean;
    }

    /**
     * Keeps its own copies of the group bean and flag map plus the addable list, and reads the
     * activity's mode flags to choose rows and checkbox meaning.
     */
    private class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {
        PermissionDetaillBean localPermissionDetaillBean = new PermissionDetaillBean();
        HashMap<String, Boolean> localAllPermissionMap = new HashMap<>();
        ModifiedPermissionBean localModifyPermissionBean = new ModifiedPermissionBean();

        int getLocalModifyPermissionBeanSize() {
            // Refreshes the addable list that add mode shows, and through
            // getCombinedPermissionBean overwrites mAllPermissionMap.
            localModifyPermissionBean = getCombinedPermissionBean(false);
            return localModifyPermissionBean.getPermissions().size();
        }

        int getLocalPermissionBeanSize() {
            List<PermissionDetaillBean.PermissionBean> permissionBeen = localPermissionDetaillBean.getPermission();
            return permissionBeen == null ? 0 : permissionBeen.size();
        }

        HashMap<String, Boolean> getLocalAllPermissionMap() {
            return localAllPermissionMap;
        }

        private void setAllSelected() {
            // In delete mode every group package becomes false (shown ticked for removal); in add
            // mode every addable package becomes true.
            if (isDeletMode && isSelectAll) {
                List<PermissionDetaillBean.PermissionBean> permissionBeen = localPermissionDetaillBean.getPermission();
                if (permissionBeen != null) {
                    for (PermissionDetaillBean.PermissionBean permissionBean : permissionBeen) {
                        localAllPermissionMap.put(permissionBean.getPackageX(), false);
                    }
                }

            }

            if (isAddMode && isSelectAll) {
                List<ModifiedPermissionBean.PermissionsBean> permissionBeen = localModifyPermissionBean.getPermissions();
                if (permissionBeen != null) {
                    for (ModifiedPermissionBean.PermissionsBean permissionsBean : permissionBeen) {
                        localAllPermissionMap.put(permissionsBean.getPackageX(), true);
                    }
                }


            }
        }

        void setDataList(PermissionDetaillBean permissionDetaillBean, HashMap<String, Boolean> allPermissionMap) {
            // If either argument is null the previous data stays.
            if (permissionDetaillBean != null && allPermissionMap != null) {
                try {
                    localPermissionDetaillBean = AndroidUtil.clone(permissionDetaillBean);
                    localAllPermissionMap = AndroidUtil.clone(allPermissionMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mRecycleViewAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission_group_select, parent, false);
            return new ViewHolder(item);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            if (isDeletMode || isAddMode) {
                holder.cb.setVisibility(View.VISIBLE);
            } else {
                holder.cb.setVisibility(View.GONE);
            }

            if (!isAddMode) {
                holder.tv1.setText(localPermissionDetaillBean.getPermission().get(position).getName());
            } else {
                holder.tv1.setText(localModifyPermissionBean.getPermissions().get(position).getName());
            }
            if (isDeletMode) {
                // In delete mode a tick means removal, so the box shows the inverse: a package
                // flagged false is ticked.
                holder.cb.setChecked(!localAllPermissionMap.get(localPermissionDetaillBean.getPermission().get(position).getPackageX()));
            }
            if (isAddMode) {
                holder.cb.setChecked(localAllPermissionMap.get(localModifyPermissionBean.getPermissions().get(position).getPackageX()));
            }
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap clears select-all and flips the row's flag in the working map only;
                    // mAllPermissionMap changes on OK.
                    isSelectAll = false;
                    if (isDeletMode) {
                        boolean isShow = localAllPermissionMap.get(localPermissionDetaillBean.getPermission().get(position).getPackageX());
                        localAllPermissionMap.put(localPermissionDetaillBean.getPermission().get(position).getPackageX(), !isShow);
                    } else if (isAddMode) {
                        boolean isShow = localAllPermissionMap.get(localModifyPermissionBean.getPermissions().get(position).getPackageX());
                        localAllPermissionMap.put(localModifyPermissionBean.getPermissions().get(position).getPackageX(), isShow ? false : true);
                    }

                    mRecycleViewAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Add mode counts the addable list, other modes the group's list; a null list counts
            // as 0 rows.
            if (localModifyPermissionBean.getPermissions() != null && isAddMode) {
                return localModifyPermissionBean.getPermissions().size();
            } else {
                return localPermissionDetaillBean.getPermission() != null ? localPermissionDetaillBean.getPermission().size() : 0;
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View item;
            TextView tv1;
            CheckBox cb;

            public ViewHolder(View itemView) {
                super(itemView);
                item = itemView;
                tv1 = ((TextView) itemView.findViewById(R.id.item_permission_name));
                cb = ((CheckBox) itemView.findViewById(R.id.checkbox));
            }
        }
    }

    /**
     * 弹出确认框，确定后放弃修改并退出页面
     */
    private void confirmChangeTask() {
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.ll_confirm_abort_task, null);
        Button cancel = (Button) linearLayout.findViewById(R.id.cancel);
        Button ok = (Button) linearLayout.findViewById(R.id.ok);
        TextView content = (TextView) linearLayout.findViewById(R.id.content);
        content.setVisibility(View.GONE);
        final Dialog dialog = AndroidUtil.createDialog(this, linearLayout);
        // The back key closes the dialog and leaves the edit mode and its changes as they were.
        dialog.setCancelable(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    // Finishing here drops the working copy without sending anything.
                    dialog.dismiss();
                    finish();
                }
            }
        });
        dialog.show();
    }

}
