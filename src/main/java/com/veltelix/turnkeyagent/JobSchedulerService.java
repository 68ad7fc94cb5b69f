package com.veltelix.turnkeyagent;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Message;

/**
 * Job that posts the "New House Match!" notification. The work runs on the main thread through
 * MatchNotificationHandler, which finishes the job when the notification is posted.
 */
public class JobSchedulerService extends JobService {
    private final Handler jobHandler = new Handler(new MatchNotificationHandler(this));

    @Override
    public boolean onStartJob(JobParameters params) {
        // The handler needs the parameters to finish the job, so they travel as the message's obj.
        jobHandler.sendMessage(Message.obtain(jobHandler, params.getJobId(), params));
        // true: the job is still running until the handler calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        jobHandler.removeMessages(params.getJobId());
        return false;
    }
}
