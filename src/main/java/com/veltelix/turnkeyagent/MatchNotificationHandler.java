/*
 * Runs on a Handler for a JobSchedulerService job. Each message posts a new-house-match
 * notification that opens ActivityAgent when tapped, then reports the job done. message.obj must
 * carry the job's JobParameters, since jobFinished needs them to release the job.
 */
package com.veltelix.turnkeyagent;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class MatchNotificationHandler implements Handler.Callback {
    private final JobSchedulerService service;

    @Override
    public boolean handleMessage(Message message) {

        JobSchedulerService jobService = service;
        android.support.v4.app.NotificationCompat.Builder builder =
                new android.support.v4.app.NotificationCompat.Builder(jobService.getApplicationContext())
                        .setSmallIcon(R.drawable.logo_512_white_transparent)
                        .setContentTitle("New House Match!")
                        .setContentText("We've found a new home matching your characteristics!");
        Intent notificationIntent = new Intent(jobService.getApplicationContext(), ActivityAgent.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across posts and
        // updates its extras, so every notification opens ActivityAgent the same way.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        jobService.getApplicationContext(),
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        // The notify call below uses the fixed ID 0, so a new match replaces the previous
        // notification instead of stacking.
        builder.setContentIntent(resultPendingIntent);
        ((NotificationManager) jobService.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(0, builder.build());
        // false asks the scheduler not to reschedule. The cast throws if obj is anything other
        // than JobParameters.
        jobService.jobFinished((JobParameters) message.obj, false);

        // Returning true tells the Handler the message was handled.
        return true;
    }

    MatchNotificationHandler(JobSchedulerService service) {
        this.service = service;
    }
}
