// Stand-in for the ElasticViews library: ElasticAnimation scales a view down and back, then calls the finish listener.
package com.skydoves.elasticviews;

import android.view.View;
import android.view.animation.CycleInterpolator;

public class ElasticAnimation {

    public interface ElasticFinishListener {
        void onFinished();
    }

    private final View view;
    private float scaleX = 0.9f;
    private float scaleY = 0.9f;
    private int duration = 400;
    private ElasticFinishListener finishListener;

    public ElasticAnimation(View view) {
        this.view = view;
    }

    public ElasticAnimation setScaleX(float scaleX) {
        this.scaleX = scaleX;
        return this;
    }

    public ElasticAnimation setScaleY(float scaleY) {
        this.scaleY = scaleY;
        return this;
    }

    public ElasticAnimation setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ElasticAnimation setOnFinishListener(ElasticFinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    /** Half a sine cycle: the scale goes to the given values and back to 1 over the duration. */
    public void doAction() {
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration)
                .setInterpolator(new CycleInterpolator(0.5f))
                .withEndAction(() -> {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                    if (finishListener != null) {
                        finishListener.onFinished();
                    }
                })
                .start();
    }
}
