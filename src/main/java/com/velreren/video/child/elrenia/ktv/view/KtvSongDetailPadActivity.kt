package com.velreren.video.child.elrenia.ktv.view

/**
 * The ktv song page that large screens open (the callers pick it when DeviceUtils2.isLargeScreen()).
 * It reads the same extras and behaves as [KtvSongDetailActivity]; it is a class of its own so the
 * screen is registered and reported under its pad name.
 */
class KtvSongDetailPadActivity : KtvSongDetailActivity()
