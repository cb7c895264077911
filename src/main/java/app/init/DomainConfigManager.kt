/*
 * Tracks which hosts should use HTTPS, along with the picture domain settings. loadHttpsDomains
 * fills defaultHosts and defaultWildcards from stored preferences, or from a raw resource if none
 * are stored. parseHttpsDomains fills httpsHosts and httpsWildcards from fetched JSON and persists
 * them on a background job, so a later loadHttpsDomains reads them back as defaults. isHttpsHost
 * checks whichever lists are filled. fetchConfig loads stored picture maps into picDomains and
 * picSsl and requests new ones, which PicDomainCallback hands to savePicConfig for storage only.
 */
package app.init

import app.globals.AppContext
import app.mode.PrefsStore
import app.url2.UrlParamBuilder
import app.util6.FileUtils2
import com.velreren.video.child.R
import com.velreren.video.child.httpmanager.CartoonRequestManager
import lanmetra.RequestParams
import org.velreren.basecore.jobquequ.JobScheduler2

internal object DomainConfigManager {
    private val httpsHosts: MutableList<String> = mutableListOf()
    private val defaultHosts: MutableList<String> = mutableListOf()
    private val httpsWildcards: MutableList<String> = mutableListOf()
    private val defaultWildcards: MutableList<String> = mutableListOf()
    val picDomains: MutableMap<String, String> = mutableMapOf()
    val picSsl: MutableMap<String, Int> = mutableMapOf()

    private fun loadDefaultHttpsDomains() {
        val rawResource = FileUtils2.readRawResource(
            null,
            R.raw.default_http_domain
        )
        if (rawResource != null) {
            // Example: ["a.com","*.b.net"] loses its brackets and quotes, becomes a.com,*.b.net,
            // and splits into the host a.com and the wildcard suffix b.net. Entries are not
            // trimmed, so a space after a comma stays in the entry.
            val split = rawResource.replace("[\\[\\]\"]".toRegex(), "").split(",".toRegex())
            for (s in split) {
                if (s.startsWith("*.")) {
                    defaultWildcards.add(s.replace("*.", ""))
                } else if (s.isNotEmpty()) {
                    defaultHosts.add(s)
                }
            }
        }
    }


    private fun loadPicConfig() {
        val picDomainMap = PrefsStore.getTypedMap<String, String>(
            AppContext.getContext(),
            "SP_PIC_DOMAIN_KEY"
        )
        picDomains.putAll(picDomainMap ?: emptyMap())
        val picSslMap = PrefsStore.getTypedMap<String, Int>(
            AppContext.getContext(),
            "SP_PIC_SSL_KEY"
        )
        picSsl.putAll(picSslMap ?: emptyMap())
    }

    fun loadHttpsDomains() {
        val httpsHostsSp = PrefsStore.getList<String>(AppContext.getContext(), "SP_HTTPS_DOMAIN_KEY")
            ?: emptyList()
        val httpsWildcardsSp = PrefsStore.getList<String>(
            AppContext.getContext(), "SP_GENERIC_HTTPS_DOMAIN_KEY"
        ) ?: emptyList()
        // Stored lists take precedence; the raw resource is read only when both stored lists are
        // empty. Nothing clears the default lists, so each call appends again.
        if (httpsHostsSp.isEmpty() && httpsWildcardsSp.isEmpty()) {
            loadDefaultHttpsDomains()
            return
        }
        defaultHosts.addAll(httpsHostsSp)
        defaultWildcards.addAll(httpsWildcardsSp)
    }

    fun fetchConfig() {
        //load pic config
        loadPicConfig()
        val requestParams = RequestParams<String>()
        val domain = StringBuffer("https://iface2.cartoon.example/fusion/3.0/https/config")
        domain.append("?platform_id=1061")
        UrlParamBuilder.appendDefaultParams(domain)
        requestParams.setUrl(domain.toString())
        CartoonRequestManager.getInstance()
            .send(hashCode(), requestParams, PicDomainCallback())
    }

    fun savePicConfig(
        someMap: Map<String, String>?,
        ssl: Map<String, Int>?,
    ) {
        savePicConfigInBackground(someMap, ssl)
    }

    private fun persistHttpsDomains() {
        // Empty lists are not written, so an empty fetch leaves the previously stored list in
        // place.
        if (httpsHosts.isNotEmpty()) {
            PrefsStore.putList(AppContext.getContext(), "SP_HTTPS_DOMAIN_KEY", httpsHosts)
        }
        if (httpsWildcards.isNotEmpty()) {
            PrefsStore.putList(AppContext.getContext(), "SP_GENERIC_HTTPS_DOMAIN_KEY", httpsWildcards)
        }
    }

    private fun saveHttpsConfig() {
        persistHttpsDomains()
    }

    private fun savePicConfigInBackground(
        someMap: Map<String, String>?,
        ssl: Map<String, Int>?,
    ) {
        val parseRunnable = { writePicConfig(someMap, ssl) }
        JobScheduler2.post(parseRunnable, "PicDomainParser")
    }

    private fun writePicConfig(
        someMap: Map<String, String>?,
        ssl: Map<String, Int>?,
    ) {
        // Null or empty maps are skipped, which keeps the earlier stored values; the in-memory
        // picDomains and picSsl are not changed here.
        if (someMap?.isNotEmpty() == true) {
            PrefsStore.putMap(AppContext.getContext(), "SP_PIC_DOMAIN_KEY", someMap)
        }
        if (ssl?.isNotEmpty() == true) {
            PrefsStore.putMap(AppContext.getContext(), "SP_PIC_SSL_KEY", ssl)
        }
    }

    fun isHttpsHost(host: String): Boolean {
        // fall back to the local defaults while no fetched lists exist
        val currentHosts = httpsHosts.takeIf { it.isNotEmpty() } ?: defaultHosts
        val currentWildcards = httpsWildcards.takeIf { it.isNotEmpty() } ?: defaultWildcards
        if (currentHosts.contains(host)) {
            return true
        }
        for (item in currentWildcards) {
            // Wildcards match by substring: the suffix b.net matches the host img.b.net because
            // the host contains it.
            if (host.contains(item)) {
                return true
            }
        }
        return false
    }

    fun parseHttpsDomains(json: String?) {
        if (json != null) {
            val split = json.replace("[\\[\\]\"]".toRegex(), "").split(",".toRegex())
            for (s in split) {
                if (s.startsWith("*.")) {
                    httpsWildcards.add(s.replace("*.", ""))
                } else if (s.isNotEmpty()) {
                    httpsHosts.add(s)
                }
            }
            JobScheduler2.post({ saveHttpsConfig() }, "HttpsDomainParser")
        }
    }
}
