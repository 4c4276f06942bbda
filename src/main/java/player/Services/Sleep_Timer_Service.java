package player.Services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvvaVan.HindiSongsLyrics.R;

import musicplayer.config.Analytics;

import java.util.concurrent.TimeUnit;

import player.Activitys.MainActivity;
import player.CustomViews.SeekArc;
import player.Reciever.SleepTimer_Reciever;

/**
 * Drives the sleep timer dialog owned by MainActivity. It restores the saved minutes and button
 * label, then arms or cancels an RTC_WAKEUP alarm that broadcasts to SleepTimer_Reciever.
 */
public class Sleep_Timer_Service extends Service {

    Analytics prefs;
    public static SeekArc seekArc;
    public static TextView seekArcProgress, clockText;
    public static Button setButton, stopTimerButton;
    public static LinearLayout cancelTimerLayout;
    /**
     * Kept static so SongService.onDestroy can cancel the running countdown and alarm without
     * holding this service.
     */
    public static CountDownTimer countDownTimer;
    public static PendingIntent alarmIntent;
    public static AlarmManager alarmManager;

    String logTag = Sleep_Timer_Service.class.getSimpleName();
    public Sleep_Timer_Service() {
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Below Android O, destroying this service immediately starts it again. On O and later it
        // stays stopped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(this,Sleep_Timer_Service.class));
        }
        Log.e(logTag, "onDestroy: " + " Sleep Timer");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        prefs = new Analytics(this);

        // Any failure while binding the dialog views lands in the outer catch, which resets the
        // saved label to the set text.
        try {
            seekArc = MainActivity.timerDialog.findViewById(R.id.seekArc);
            seekArcProgress = MainActivity.timerDialog.findViewById(R.id.tv_seekArcProgress);
            setButton = MainActivity.timerDialog.findViewById(R.id.btn_set);
            stopTimerButton = MainActivity.timerDialog.findViewById(R.id.btn_stop_timer);
            clockText = MainActivity.timerDialog.findViewById(R.id.tv_clock);
            cancelTimerLayout = MainActivity.timerDialog.findViewById(R.id.ln_cancel_current_timer);

            // restore the saved timer value on the seek arc

            seekArc.setMax(180);
            // Progress is whole minutes, 0 to 180, the same unit stored by setTimerMinutes.
            seekArc.setProgress(prefs.getTimerMinutes());
            seekArcProgress.setText(prefs.getTimerMinutes() + " Min");

            seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekArc seekArc) {
                    // The value is saved only when the touch ends, not on every progress change.
                    prefs.setTimerMinutes(seekArc.getProgress());
                }

                @Override
                public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                    seekArcProgress.setText(progress + " Min");
                }

                @Override
                public void onStartTrackingTouch(SeekArc seekArc) {
                }
            });

            // restore the saved button text
            setButton.setText(prefs.getButtonText());

            // if set button have stop sign then show cancel timer layout
            if (setButton.getText().equals(getResources().getString(R.string.t_btn_stop))) {
                // A saved stop label means a timer was armed earlier, so the cancel layout is
                // shown again.
                cancelTimerLayout.setVisibility(View.VISIBLE);
            }

            //Button on click listeners

            setButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    //BroadcastReceiver to be sent on alarm time
                    Intent intent = new Intent(Sleep_Timer_Service.this, SleepTimer_Reciever.class);

					/*
					 * PendingIntent.Flags
					 *
					 * FLAG_ONE_SHOT: Flag indicating that this PendingIntent can
					 * be used only once. FLAG_NO_CREATE: Flag indicating that if
					 * the described PendingIntent does not already exist, then
					 * simply return null instead of creating it. FLAG_CANCEL_CURRENT:
					 * Flag indicating that if the described PendingIntent already
					 * exists, the current one should be canceled before generating
					 * a new one. FLAG_UPDATE_CURRENT: Flag indicating that if the
					 * described PendingIntent already exists, then keep it but
					 * replace its extra data with what is in this new Intent.
					 * FLAG_IMMUTABLE:Flag indicating that the created
					 * PendingIntent should be immutable
					 */

                    alarmIntent = PendingIntent.getBroadcast(Sleep_Timer_Service.this, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // Request code 5 and the same target intent give the same PendingIntent on
                    // every click. That lets the cancel branch match the alarm armed earlier.
                    alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

                    // The button label is the only state: the set label arms a timer, and any
                    // other label cancels one.
                    if (setButton.getText().equals(getResources().getString(R.string.t_btn_set))) {
                        cancelTimerLayout.setVisibility(View.VISIBLE);

                        // Save Button text
                        prefs.setButtonText(getResources().getString(R.string.t_btn_stop));
                        setButton.setText(prefs.getButtonText());

                        // Minutes become milliseconds in int arithmetic. 30 min gives 1,800,000
                        // ms, and the 180 min maximum gives 10,800,000 ms, well inside int range.
                        alarmManager.set(AlarmManager.RTC_WAKEUP,
                                System.currentTimeMillis() + (seekArc.getProgress()) * 1000 * 60, alarmIntent);

                        Toast.makeText(Sleep_Timer_Service.this,
                                "Sleep timer is set for " + seekArc.getProgress() + " Minutes from now",
                                Toast.LENGTH_LONG).show();

                        // This countdown only drives the on-screen clock. The alarm above is what
                        // triggers the receiver.
                        countDownTimer = new CountDownTimer((seekArc.getProgress() * 1000 * 60), 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                Log.e(logTag, "onTick: "+millisUntilFinished );

                                // The seconds are the remainder after whole minutes. 125,000 ms
                                // gives 2 min and 125 − 120 = 5 sec, shown as "2 min : 5 sec".
                                clockText.setText(String.format("%d min : %d sec",
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                            }

                            @Override
                            public void onFinish() {
                                Log.e(logTag, "onFinish: " + " countDownTime finish");
                            }
                        }.start();

                    } else {
                        // The alarm is cancelled first: after a restart countDownTimer is null, and
                        // its exception is only logged. The layout and label still revert below.
                        try {
                            alarmManager.cancel(alarmIntent);
                            countDownTimer.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cancelTimerLayout.setVisibility(View.GONE);
                        //showing set button layout
                        prefs.setButtonText(getResources().getString(R.string.t_btn_set));
                        setButton.setText(prefs.getButtonText());
                    }

                    // The dialog closes after both arming and cancelling.
                    MainActivity.timerDialog.dismiss();
                }
            });

            stopTimerButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainActivity.timerDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            // reset the saved button text
            prefs.setButtonText(getResources().getString(R.string.t_btn_set));

        }
        // START_STICKY lets the system recreate the service, and each start looks up the dialog
        // views again.
        return START_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
