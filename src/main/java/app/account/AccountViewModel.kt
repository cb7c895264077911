/*
 * Holds the account screen's state as a StateFlow snapshot, built once from AccountProvider when
 * the ViewModel is constructed, plus LiveData flags for VIP and for prompting to add a child.
 * Afterwards only the snapshot's child list changes, through updateChildList.
 */
package app.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velreren.video.child.model.UsercontrolDataNew
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 账号管理ViewModel
 */
class AccountViewModel : ViewModel() {
    // 账号状态流
    private val _accountState = MutableStateFlow(
        AccountManage(
            vipStatus = AccountProvider.getVipStatus(),
            phoneNumber = AccountProvider.getMaskedPhone(),
            uid = AccountProvider.getDisplayName(),
            userIcon = AccountProvider.getAvatarUrl(),
            userName = AccountProvider.getWelcomeText(),
            childList = AccountProvider.getChildList()
        )
    )
    val accountState: StateFlow<AccountManage> = _accountState.asStateFlow()

    // VIP状态
    private val _vipFlag = MutableLiveData<Boolean>(false)
    /**
     * The mutable LiveData itself is exposed, so callers can also set it.
     */
    val vipLiveData: MutableLiveData<Boolean> = _vipFlag

    // 需要添加孩子事件
    private val _needToAddChild = MutableLiveData<Boolean>(false)
    val restrictedLiveData: MutableLiveData<Boolean> = _needToAddChild

    // 设置VIP状态
    fun setVip(isVip: Boolean) {
        // setValue must run on the main thread, while the postValue in promptAddChild may be
        // called from any thread.
        _vipFlag.setValue(isVip)
    }

    // 更新孩子列表（比较并交换，直到成功）
    fun updateChildList(mData: UsercontrolDataNew) {
        // The loop retries when another thread changed the state between the read and
        // compareAndSet, so that newer state's other fields are kept.
        while (true) {
            val current = _accountState.value
            val list = ArrayList<UsercontrolDataNew.ChildData?>(mData.mChildList)
            if (list.size < 5) list.add(null)
            val updated = current.copy(childList = list)
            if (_accountState.compareAndSet(current, updated)) break
        }
    }

    // 提示添加孩子
    fun promptAddChild() {
        if (AccountProvider.hasNoChildren()) {
            _needToAddChild.postValue(true)
        }
    }
}
