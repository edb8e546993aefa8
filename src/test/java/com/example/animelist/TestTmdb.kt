package com.example.animelist

import com.example.animelist.domain.repository.MediaRepository
import com.example.animelist.worker.MediaUpdateWorker
import dagger.hilt.android.EntryPointAccessors
import androidx.work.impl.WorkManagerImpl
import org.junit.rules.ExternalResource
import androidx.test.core.app.ApplicationProvider
import tmdb.TmdbStandIn

/**
 * Starts the TMDB stand-in once and points the app's settings at it; order it before the app's
 * own rules, since TmdbApi reads the settings when it is first made. After each test it lets go
 * of WorkManager, whose instance would otherwise outlive the test's application.
 */
class TestTmdb : ExternalResource() {
    override fun before() {
        if (standIn == null) standIn = TmdbStandIn.fromDataFile().start()
        System.setProperty("tmdb.base_url", standIn!!.baseUrl)
        System.setProperty("tmdb.api_key", "test-key")
    }

    override fun after() {
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
    }

    companion object {
        var standIn: TmdbStandIn? = null
    }
}

/** The repository the running app's singleton component holds. */
fun appRepository(): MediaRepository = EntryPointAccessors.fromApplication(
    ApplicationProvider.getApplicationContext(), MediaUpdateWorker.MediaUpdateWorkerEntryPoint::class.java
).getMediaRepository()
