/*
 * Loads a dubbing template and the rows listed beneath it. loadTemplate resets paging, fetches the
 * template detail and then, whatever that result, loads the first page through loadWorks. Each
 * page holds either related works or other templates, depending on hasRelated, and is posted to
 * works; page 1 also gets a title row first. loadNextPage advances page using the id held in
 * template, so it needs a detail fetch that succeeded. An empty list is posted whenever there is
 * nothing to show or a request fails.
 */
package dubbing.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velreren.video.child.elrenia.dubbing.model.DubTemplateDetailBottomEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.httpmanager.Status

import app.ktv.KtvActivityRepo

import app.util6.DeviceUtils2

class TemplateWorksViewModel : ViewModel() {
    private val templateLiveData = MutableLiveData<DubTemplateEntity?>()
    private val worksLiveData = MutableLiveData<List<ClubListItemData>>()

    val template: LiveData<DubTemplateEntity?>
        get() = templateLiveData

    val works: LiveData<List<ClubListItemData>>
        get() = worksLiveData
    /**
     * page and hasMore are shared by loadWorks and loadNextPage; resetPaging puts them back to 1
     * and true.
     */
    private var page = 1
    private var hasMore = true


    fun getPage(): Int {
        return page
    }

    fun loadWorks(templateId: Long) {
        // Page 1 is always fetched; later pages are fetched only while the last response reported
        // more.
        if (page != 1 && !hasMore) {
            worksLiveData.postValue(emptyList())
            return
        }
        KtvActivityRepo.fetchTemplateBottomList(templateId, page){ resp ->
            if (resp.status == Status.SUCCESS) {
                val data = resp.data as DubTemplateDetailBottomEntity?
                if(data?.activityInfo?.status!=null) {
                    KtvActivityRepo.setStatus(
                        data.activityInfo?.status ?: 3)
                }
                // A missing response or a missing flag counts as no more pages.
                hasMore = (data?.hasMore == true)
                // The title row is added only on page 1, for both work rows and template rows.
                val items: List<ClubListItemData>? = if (data?.hasRelated == true) {
                    data.workList?.map {
                        // work row
                        ClubListItemData(1281, false, null, it, null)
                    }?.toMutableList()?.apply {
                        if (page == 1) {
                            add(
                                0,
                                ClubListItemData(1219, true, data.title, null, null, null)
                            )
                        }
                    }
                } else {
                    data?.templates?.map {
                        ClubListItemData(
                            holderType = if(DeviceUtils2.isLargeScreen()){
                                1280}else{1279},
                            dubTemplateEntity = it,
                        )
                    }?.toMutableList()?.apply {
                        if (page == 1) {
                            add(
                                0,
                                ClubListItemData(1219, true, data.title, null, null, null)
                            )
                        }
                    }
                }
                // A null payload or a null list yields an empty list.
                worksLiveData.postValue(items ?: emptyList())
            } else {
                // On failure an empty list is posted, and page and hasMore are left as they are.
                worksLiveData.postValue(emptyList())
            }
        }
    }

    fun loadNextPage() {
        if (!hasMore) {
            worksLiveData.postValue(emptyList())
            return
        }
        // page advances only when the template has an id. Because template is set with postValue,
        // its value may not yet show a detail response that has just arrived.
        templateLiveData.value?.templateId?.let {
            page += 1
            loadWorks(it.toLong())
        }

        // Without an id, an empty list is posted and page stays unchanged.
        if (templateLiveData.value?.templateId == null) {
            worksLiveData.postValue(emptyList())
            return
        }
    }

    fun resetPaging() {
        page = 1
        hasMore = true
    }


    fun loadTemplate(templateId: Long) {
        // An id of -1 posts an empty list and leaves paging and template untouched.
        if(templateId==-1L){
            worksLiveData.postValue(emptyList())
            return
        }
        resetPaging()
        KtvActivityRepo.fetchTemplateDetail(templateId){ resp ->
            if (resp.status == Status.SUCCESS) {
                templateLiveData.postValue(resp.data as DubTemplateEntity?)
            }
            // Works are loaded even when the detail request failed, so template may still be
            // unset.
            loadWorks(templateId)
        }
    }

}
