/*
 * Loads one dubbing template and the list shown beneath it. loadDetail fetches the template, and
 * after that request, whether it succeeded or not, it fetches page 1 of related content. That
 * content becomes ClubListItemData rows led by a title row, published through items, while the
 * template goes through template. The related-content response also writes SyteVoRepo.status,
 * which DubHomeViewModel copies into totalCount on its next successful home load.
 */
package eltezo.voice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velreren.video.child.elrenia.dubbing.model.DubTemplateDetailBottomEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status

import app.syrovel.SyteVoRepo
import utils.DeviceUtils

/**
 * DubTemplateDetailViewModel
 *
 * 功能说明：
 * 1. 负责加载模板详情和相关作品列表
 * 2. 提供 LiveData 供 UI 层观察模板详情和作品列表变化
 */
class DubTemplateDetailViewModel : ViewModel() {

    private val _template = MutableLiveData<DubTemplateEntity>()
    val template: LiveData<DubTemplateEntity> get() = _template

    private val _items = MutableLiveData<List<ClubListItemData>>()
    val items: LiveData<List<ClubListItemData>> get() = _items

    fun loadDetail(templateId: Long) {
        // -1 means no template: an empty list is posted, no request is made and template stays
        // unset.
        if (templateId == -1L) {
            _items.postValue(emptyList())
            return
        }
        SyteVoRepo.fetchTemplateDetail(templateId) { response ->
            handleTemplateResponse(templateId, response)
        }
    }

    private fun handleTemplateResponse(templateId: Long, response: Resource<DubTemplateEntity?>) {
        if (response.status == Status.SUCCESS) {
            // If the cast fails, null is posted as the template.
            _template.postValue(response.data as? DubTemplateEntity)
        }

        // Runs after failure too, so the related list still loads when the template request did
        // not succeed.
        requestDetail(templateId)
    }

    private fun requestDetail(templateId: Long) {
        // Only the first page is ever requested.
        val page = 1
        SyteVoRepo.fetchRelatedWorks(templateId, page) {
            handleDetailResponse(it)
        }
    }

    private fun handleDetailResponse(resp: Resource<DubTemplateDetailBottomEntity?>) {
        val success = resp.status == Status.SUCCESS
        if (success) {
            val entity = resp.data as? DubTemplateDetailBottomEntity
            // Only a non-null status overwrites the shared SyteVoRepo.status.
            entity?.activityInfo?.status?.let { SyteVoRepo.status = it }

            // With hasRelated true the rows are works (1286); when it is false or null they are
            // templates, so three templates on a large screen give a title row plus three 1285
            // rows.
            val list: List<ClubListItemData>? = if (entity?.hasRelated == true) {
                entity.workList?.map { work ->
                    ClubListItemData(1286).apply {
                        ugcClubEntity = work
                    }
                }?.toMutableList()?.apply {
                    add(
                        0, ClubListItemData(1219).apply {
                            title = entity.title
                            showTitle = true
                        })
                }
            } else {
                entity?.templates?.map { t ->
                    // 大屏与普通屏使用不同的模板条目样式
                    ClubListItemData(if (DeviceUtils.isLargeScreen()) 1285 else 1284).apply {
                        dubTemplateEntity = t
                    }
                }?.toMutableList()?.apply {
                    add(
                        0, ClubListItemData(1219).apply {
                            title = entity.title
                            showTitle = true
                        })
                }
            }

            // A null list becomes empty, so observers always receive a value.
            _items.postValue(list ?: emptyList())
        } else {
            // A failed response also posts an empty list rather than leaving the old rows.
            _items.postValue(emptyList())
        }
    }
}
