package config

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.telsaza.telsaza.AnalyticsApplication

/** When the remote config fetch ends, its values are applied to RemConfigModel. */
class RemoteConfigCompleteListener(
    private val remoteConfig: FirebaseRemoteConfig,
    private val application: AnalyticsApplication
) : OnCompleteListener<Boolean> {

    override fun onComplete(task: Task<Boolean>) {
        application.applyRemoteConfig(remoteConfig)
    }
}
