/*
 * Posts local notifications on two channels: a high-importance one for releases and a
 * default-importance one for daily reminders. Tapping either kind opens MainActivity, with
 * optional media id and type extras. On API 26+, createNotificationChannels has to run before
 * posting, because posts to a channel that hasn't been created aren't shown. The two show methods
 * build identical tap intents and differ only in channel and priority. A SecurityException thrown
 * while posting is printed rather than passed to the caller.
 */
package com.example.animelist.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.animelist.MainActivity
import com.example.animelist.R

object NotificationHelper {

    /**
     * These ids are how the system identifies each channel. Changing one creates a new channel,
     * and the user's settings stay with the old id.
     */
    const val CHANNEL_RELEASES = "channel_cinelog_releases"
    const val CHANNEL_REMINDERS = "channel_cinelog_reminders"

    /**
     * Cria e registra os canais de notificação no sistema operacional Android (Android 8.0 / API 26+)
     */
    fun createNotificationChannels(context: Context) {
        // Channels exist only from API 26. On older devices the builder priority set in the show
        // methods decides how intrusive a notification is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Canal de Novos Lançamentos / Episódios / Temporadas (Prioridade Alta)
            val releasesChannel = NotificationChannel(
                CHANNEL_RELEASES,
                "Lançamentos & Novos Episódios",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Notificações de novos episódios e temporadas das séries que você acompanha"
                enableVibration(true)
            }

            // Canal de Lembretes Diários (Prioridade Padrão)
            val remindersChannel = NotificationChannel(
                CHANNEL_REMINDERS,
                "Lembrete Diário (Hora do Cinema)",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "Lembretes diários para acompanhar suas séries e animes"
                enableVibration(true)
            }

            // Creating a channel whose id already exists keeps the importance the user chose, so
            // calling this on every app start doesn't reset user settings.
            notificationManager.createNotificationChannel(releasesChannel)
            notificationManager.createNotificationChannel(remindersChannel)
        }
    }

    /**
     * Dispara a notificação local de novos episódios / temporadas
     */
    fun showReleaseNotification(
        context: Context,
        notificationId: Int,
        title: String,
        message: String,
        mediaId: Int? = null,
        mediaType: String? = null
    ) {
        // NEW_TASK is needed because callers such as a worker pass a non-Activity context.
        // CLEAR_TOP reuses an existing MainActivity and drops the activities above it. Extras are
        // added only when both values are non-null, so passing just one gives a plain launch.
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (mediaId != null && mediaType != null) {
                putExtra("extra_media_id", mediaId)
                putExtra("extra_media_type", mediaType)
            }
        }

        // notificationId doubles as the request code. A later call with the same id updates the
        // extras of the same PendingIntent via FLAG_UPDATE_CURRENT, while different ids keep
        // separate extras.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Priority only matters below API 26, where there are no channels. BigTextStyle lets a
        // long message expand past one line, and auto-cancel removes the notification when it is
        // tapped.
        val notification = NotificationCompat.Builder(context, CHANNEL_RELEASES)
            .setSmallIcon(R.drawable.cinelog_logo)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        // Catching SecurityException here means a missing notification permission doesn't throw
        // into the caller.
        try {
            NotificationManagerCompat.from(context).notify(notificationId, notification)
        } catch (e: SecurityException) {
            // Permissão negada
            e.printStackTrace()
        }
    }

    /**
     * Dispara a notificação local de lembrete diário "Hora do Cinema"
     */
    fun showReminderNotification(
        context: Context,
        notificationId: Int,
        title: String,
        message: String,
        mediaId: Int? = null,
        mediaType: String? = null
    ) {
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (mediaId != null && mediaType != null) {
                putExtra("extra_media_id", mediaId)
                putExtra("extra_media_type", mediaType)
            }
        }

        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // This matches the release path except for the reminder channel and default priority.
        val notification = NotificationCompat.Builder(context, CHANNEL_REMINDERS)
            .setSmallIcon(R.drawable.cinelog_logo)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        try {
            NotificationManagerCompat.from(context).notify(notificationId, notification)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
