/*
 * Stand-in for recyclerview-animators' SlideInLeftAnimator (the served versions do not fit
 * RecyclerView 28, see README): removed rows slide out to the left; the rest animate as
 * DefaultItemAnimator does.
 */
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInLeftAnimator extends DefaultItemAnimator {
    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        dispatchRemoveStarting(holder);
        view.animate().translationX(-view.getRootView().getWidth()).setDuration(getRemoveDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.setTranslationX(0);
                        dispatchRemoveFinished(holder);
                    }
                }).start();
        return false;
    }
}
