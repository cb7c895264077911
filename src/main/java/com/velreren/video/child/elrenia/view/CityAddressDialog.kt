/*
 * Collects delivery details for a prize (name, phone, city and street address) in a centered
 * dialog and posts them to the award save endpoint. Construction runs initViews, which wires
 * click, touch and text listeners on the binding. It also embeds a web city list in
 * roundedContainer, which stays hidden until the city field is tapped. A city picked in that page
 * arrives as an EventBus event that handleMessage writes into the city field; show registers for
 * these events and dismiss unregisters. Save runs four field checks in order, and only when all
 * pass does submitForm send the request, whose response handlers close the dialog.
 */
package com.velreren.video.child.elrenia.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import app.ads.CartoonApi
import app.binding.LoginFormBinding
import app.globals.AppContext
import app.dialog4.LoadingDialogManager
import app.mode.PhoneValidator
import app.pingback3.PingbackHelper
import app.player.dialog.DefaultLayoutDialog
import app.res.StringRes
import app.resources7.ResourceIdTable
import app.url2.UrlParamBuilder
import app.util6.AdPingbackSender
import app.util6.DeviceUtils2
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import app.util6.ScreenUtils
import app.util6.TextHelper
import app.util6.ToastUtils
import lanmetra.RequestParams
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.webview.CartoonWebView
import com.velreren.video.child.view.webview.IWebViewCallBackInterface
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

/**
 * listener is notified only after a successful save; prizeData supplies the activity id, order id,
 * prize name and prize date sent with the request.
 */
class CityAddressDialog(
    context: Context?,
    babelStatics: BabelStatics,
    val listener: ClubDismissListener,
    private val prizeData: ClubMineCompetitionData
) : DefaultLayoutDialog(context, babelStatics) {
    /**
     * Block name attached to every pingback this dialog sends, both the block pingback in
     * initViews and each per-control event.
     */
    private val pingbackBlock: String
    /**
     * Assigned only in createBinding; initViews reads it during construction, so createBinding
     * must already have run when the init block executes.
     */
    private lateinit var binding: LoginFormBinding

    /**
     * Assigned in initViews just before loadCityList, which reads it to add the page view and load
     * the list.
     */
    private lateinit var webView: CartoonWebView

    init {
        setCanceledOnTouchOutside(false)
        this.pingbackBlock = "delivery_infor_pop"
        // initViews needs pingbackBlock for its first pingback and binding for every listener, so
        // it has to come after the assignment above.
        this.initViews()
    }

    /**
     * Opens the city picker by revealing the web list container and its divider, then hides the
     * soft keyboard so it does not cover the list; if nothing has focus, a null window token is
     * passed.
     */
    private fun onCityClick(it: View) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                this.getStatics(),
                this.pingbackBlock,
                "city"
            )
        )
        this.binding.roundedContainer.visibility = View.VISIBLE
        this.binding.dividerView.visibility = View.VISIBLE
        val inputMethodManager: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus: View? = this.currentFocus
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    private fun onPhoneTouch(it: View, event: MotionEvent): Boolean {
        // The field sends one event per touch instead of one per move. Returning false lets the
        // EditText still take focus and handle the touch.
        if (event.action == MotionEvent.ACTION_DOWN) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    this.getStatics(),
                    this.pingbackBlock,
                    "phone"
                )
            )
        }
        return false
    }

    /**
     * Same pattern as onPhoneTouch for the name field: one pingback per touch on ACTION_DOWN, and
     * false so the EditText keeps handling the touch.
     */
    private fun onNameTouch(it: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    this.getStatics(),
                    this.pingbackBlock,
                    "name"
                )
            )
        }
        return false
    }

    /**
     * Address-field counterpart of onNameTouch, reporting under the "address" name.
     */
    private fun onAddressTouch(it: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    this.getStatics(),
                    this.pingbackBlock,
                    "address"
                )
            )
        }
        return false
    }

    /**
     * The web view fills roundedContainer (-1 is MATCH_PARENT for width and height), and the list
     * starts loading at once while the container stays GONE until onCityClick shows it.
     */
    private fun loadCityList() {
        this.binding.roundedContainer.addView(
            this.webView.exploreView,
            RelativeLayout.LayoutParams(-1, -1)
        )
        this.binding.roundedContainer.visibility = View.GONE
        this.binding.dividerView.visibility = View.GONE
        val url =
            "https://www.video.example/common/kids/cartoon_mall/city_list.html"
        this.webView.loadUrl(url)
    }

    /**
     * Sends the whole form as query parameters on one URL. Without an Activity context it returns
     * before showing the loading indicator, so nothing is sent.
     */
    private fun submitForm() {
        if (context !is Activity) {
            return
        } else {
            LoadingDialogManager.getInstance()
                .showLoading(context as Activity)
            val requestParams = RequestParams<String>()
            // The address parameter is the city text followed directly by the street text with no
            // separator, so city "A" and street "B 12" are sent as "AB 12" before encoding.
            val urlBuilder = StringBuffer(CartoonApi.baseUrl())
            // The values the user typed are URL-encoded, so names or addresses containing & or
            // spaces stay inside their own parameter.
            urlBuilder.append("cartoon_function/award/save")
                .append("?activity_type=1")
                .append("&activity_id=")
                .append(this.prizeData.activityId)
                .append("&uid=")
                .append(CartoonPassportUtils.getUserId())
                .append("&order_id=")
                .append(this.prizeData.orderId)
                .append("&prize=")
                .append(this.prizeData.prizeName)
                .append("&uname=")
                .append(URLEncoder.encode(this.binding.prizeContactName.getText().toString(), "UTF-8"))
                .append("&contact=")
                .append(
                    URLEncoder.encode(this.binding.prizeContactPhonenum.getText().toString(), "UTF-8")
                )
                .append("&address=")
                .append(
                    URLEncoder.encode(
                        this.binding.submitButton.getText().toString()
                                + this.binding.inputField.getText().toString(), "UTF-8"
                    )
                )
                .append("&prizeDate=")
                .append(this.prizeData.prizeDate)
                .append("&from_where=").append("ClubActivity")
            // Common parameters are written into the URL string itself, and disableAutoAddParams
            // then turns off the request's own automatic parameter adding.
            UrlParamBuilder.appendDefaultParams(urlBuilder)
            requestParams.setUrl(urlBuilder.toString())
            requestParams.disableAutoAddParams()
            CartoonRequestManager.getInstance()
                .send(this.hashCode(), requestParams, object : ResponseCallback<String> {
                    override fun onSuccess(statusCode: Int, response: String?) {
                        response?.let {
                            try {
                                // Only code 0 counts as success; a missing code defaults to -1. So
                                // {"code":0} succeeds, while {"code":2}, {} or a body that is not
                                // JSON all go to onFail.
                                if (JSONObject(it).optInt("code", -1) == 0) {
                                    // The listener is told before the loading indicator and the
                                    // dialog are closed.
                                    listener.onDismiss()
                                    LoadingDialogManager.getInstance().dismissLoading()
                                    ToastUtils.showShortText("信息提交成功")
                                    dismiss()
                                } else {
                                    onFail(-1, null)
                                }
                            } catch (e: Exception) {
                                onFail(-1, null)
                            }
                        }
                    }

                    // Shared ending for transport errors, non-zero codes and unparseable bodies:
                    // it hides the loading indicator, shows the failure toast and closes the
                    // dialog.
                    override fun onFail(statusCode: Int, error: Any?) {
                        LoadingDialogManager.getInstance().dismissLoading()
                        ToastUtils.showShortText("信息提交失败")
                        this@CityAddressDialog.dismiss()
                    }
                })
        }
    }

    // Cuts the input back to maxLen characters and keeps the cursor at the end
    private fun setTruncatedText(
        editText: EditText,
        editable: Editable,
        maxLen: Int,
        toast: () -> Unit
    ) {
        // setText fires the field's TextWatcher again, but the new length equals maxLen, so the
        // watcher's "length > maxLen" test is false and truncation does not repeat.
        editText.setText(editable.subSequence(0, maxLen))
        Selection.setSelection(editText.getText(), maxLen)
        AdPingbackSender.refreshInput(editText)
        toast.invoke()
    }

    /**
     * Each check shows its own toast and returns false on failure; the city value is the text of
     * submitButton, which handleMessage fills.
     */
    private fun checkCityFilled(): Boolean {
        if (TextUtils.isEmpty(this.binding.submitButton.getText().toString())) {
            ToastUtils.showShortText(
                AppContext.getContext().resources.getString(StringRes.cityEmptyTip)
            )
            return false
        } else {
            return true
        }
    }

    private fun checkAddressFilled(): Boolean {
        if (TextUtils.isEmpty(this.binding.inputField.getText().toString())) {
            ToastUtils.showShortText(
                AppContext.getContext().resources.getString(StringRes.infoIncompleteTip)
            )
            return false
        } else {
            return true
        }
    }

    private fun checkNameFilled(): Boolean {
        if (TextUtils.isEmpty(this.binding.prizeContactName.getText().toString())) {
            ToastUtils.showShortText(
                AppContext.getContext().resources.getString(StringRes.infoIncompleteTip)
            )
            return false
        } else {
            return true
        }
    }

    /**
     * Empty input gets the generic incomplete tip, while non-empty input that PhoneValidator
     * rejects gets the phone-specific tip.
     */
    private fun checkPhoneValid(): Boolean {
        val input = this.binding.prizeContactPhonenum.getText().toString()
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showShortText(
                AppContext.getContext().resources.getString(StringRes.infoIncompleteTip)
            )
            return false
        } else if (!PhoneValidator.isValidPhone(input)) {
            ToastUtils.showShortRes(ResourceIdTable.phoneInvalidTip)
            return false
        } else {
            return true
        }
    }

    /**
     * Because && short-circuits, the checks run in the order name, phone, city, address, and only
     * the first failing one shows a toast; submitForm runs only when all four pass.
     */
    private fun validateAndSubmit() {
        if (checkNameFilled() && checkPhoneValid() && checkCityFilled() && checkAddressFilled()) {
            submitForm()
        }
    }

    /**
     * The save pingback is sent before validation, so it is recorded even when a check fails and
     * nothing is submitted.
     */
    private fun onSaveClick(it: View) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                this.getStatics(),
                this.pingbackBlock,
                "save"
            )
        )
        this.validateAndSubmit()
    }

    private fun onCloseClick(it: View) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                this.getStatics(),
                this.pingbackBlock,
                "close"
            )
        )
        this.dismiss()
    }

    /**
     * Unregistering stops handleMessage from receiving city events after the dialog closes; this
     * pairs with the register call at the end of show.
     */
    public override fun dismiss() {
        super.dismiss()
        EventBusUtils.unregister(this)
    }

    /**
     * Storing the inflated binding in the field before returning it is what makes binding usable
     * in initViews.
     */
    override fun createBinding(): ViewBinding {
        this.binding = LoginFormBinding.inflate(LayoutInflater.from(this.context))
        val binding: ViewBinding = this.binding
        return binding
    }

    // City picked in the web city list
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun handleMessage(eventMessage: ParamBuilder<String>) {
        // Only events whose limit is 4296 are handled, and all others are ignored. The value must
        // be a JSON object string, or JSONObject throws JSONException out of this method.
        if (eventMessage.limit == 4296) {
            val value = eventMessage.value
            if (value != null) {
                val jsonObject = JSONObject(value)
                // The picker is hidden whenever a value arrives. If the value has no usable city,
                // the field keeps its previous text.
                this.binding.roundedContainer.visibility = View.GONE
                this.binding.dividerView.visibility = View.GONE
                val city = jsonObject.optString("city")
                if (!TextHelper.isNullString(city)) {
                    this.binding.submitButton.setText(city)
                }
            }
        }
    }

    /**
     * After super.show, the window is centered, sized with ScreenUtils' large or small width and
     * height according to DeviceUtils2.isLargeScreen, and the background is dimmed to half.
     * Registering here means city events reach this dialog only while it is shown.
     */
    public override fun show() {
        super.show()
        val window = this.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val params = window.getAttributes()
            params.width =
                if (DeviceUtils2.isLargeScreen()) {
                    ScreenUtils.getInstance().largeWidth
                } else {
                    ScreenUtils.getInstance().smallWidth
                }
            params.height =
                if (DeviceUtils2.isLargeScreen()) {
                    ScreenUtils.getInstance().largeHeight
                } else {
                    ScreenUtils.getInstance().smallHeight
                }
            window.setAttributes(params)
            window.setDimAmount(0.5f)
        }
        EventBusUtils.register(this)
    }

    /**
     * Wiring: hintText saves, subtitleText closes, and submitButton opens the city picker. The
     * three EditTexts report touches, and the name and phone fields are capped in length.
     */
    protected fun initViews() {
        PingbackHelper.sendBlock(this.getStatics(), this.pingbackBlock)
        this.binding.titleText.setText(
            AppContext.getContext().resources.getString(StringRes.deliveryInfoTitle)
        )
        this.binding.hintText.setOnClickListener { onSaveClick(it) }
        this.binding.subtitleText.setOnClickListener { onCloseClick(it) }
        this.binding.submitButton.setOnClickListener { onCityClick(it) }
        this.binding.prizeContactPhonenum.setOnTouchListener { it, event ->
            onPhoneTouch(it, event)
        }
        this.binding.prizeContactName.setOnTouchListener { it, event ->
            onNameTouch(it, event)
        }
        this.binding.inputField.setOnTouchListener { it, event ->
            onAddressTouch(it, event)
        }
        // Caps the name at 10 characters: pasting 13 characters leaves the first 10 with the
        // cursor at the end, followed by a toast.
        this.binding.prizeContactName.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            public override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            public override fun afterTextChanged(editable: Editable?) {
                if (editable != null && editable.length > 10) {
                    setTruncatedText(binding.prizeContactName, editable, 10) {
                        ToastUtils.showShortText(
                            "姓名最多可输入10个字"
                        )
                    }
                }
            }
        })
        // Caps the phone at 11 characters, so typing or pasting "123456789012" leaves
        // "12345678901" and shows the toast.
        this.binding.prizeContactPhonenum.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            public override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            public override fun afterTextChanged(editable: Editable?) {
                if (editable != null && editable.length > 11) {
                    setTruncatedText(binding.prizeContactPhonenum, editable, 11) {
                        ToastUtils.showShortText(
                            "手机号为11位数字"
                        )
                    }
                }
            }
        })
        // Casting context to Activity here requires the dialog to be built with an Activity. Every
        // page callback below does nothing, and haveOverrideUrlLoading returns false.
        val webView = CartoonWebView(
            context as Activity,
            object : IWebViewCallBackInterface {
                public override fun onReceivedTitle(
                    view: WebView,
                    title: String?
                ) {
                }

                public override fun onProgressChanged(
                    view: WebView,
                    progress: Int
                ) {
                }

                public override fun onError(errorCode: Int, description: String?, failingUrl: String?) {
                }

                public override fun onPageFinished(url: String?) {
                }

                public override fun onPageStarted(
                    webView: WebView,
                    url: String?,
                    favicon: Bitmap?
                ) {
                }

                public override fun setWebTopStyle(style: JSONObject?) {
                }

                public override fun doDownLoad(
                    url: String?,
                    fileName: String?,
                    type: Int
                ) {
                }

                public override fun haveOverrideUrlLoading(overridden: Boolean): Boolean {
                    return false
                }
            },
            CartoonWebView.SOURCE_FROM_OTHER
        )
        this.webView = webView
        // Runs only after the webView field is assigned, because loadCityList reads that field.
        this.loadCityList()
    }
}
