package pagelifecycle

/**
 * A tab page that follows its host's lifecycle while it is kept by the phone tab manager, hidden
 * tabs included: the manager hands each cached page the host's resume, pause, start and stop.
 */
interface NPadLifecycleListener {

    fun onTabResume()

    fun onTabPause()

    fun onTabStart()

    fun onTabStop()
}
