/*
 * Feed card with a row of five photo cards that slide into place one after another, after which a
 * badge and a see-photos button are revealed. The constructor sets fonts and starts Glide loads
 * from five fixed image addresses into the five image views. startTransition() gives the last card
 * a transition name based on the adapter position, then animates every card's translationX to zero
 * two seconds later. The slide is only visible if the cards begin offset, which this class does
 * not do. Tapping the see-photos area passes the position and the last card to
 * FeedView.bindViewAt.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.animation.Animator;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.custom.FontManager;
import com.meltatia.afterschool.core.utils.viewholders.base.BaseViewHolder;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;
import com.meltatia.afterschool.core.utils.views.BadgeView;
import com.meltatia.afterschool.feed.presentation.presenter.FeedView;

import java.util.Locale;

public class PhotoRollVH extends BaseViewHolder {
    private static final String TAG = PhotoRollVH.class.getSimpleName();

    @BindView(R.id.cvPhoto1) public CardView cvPhoto1;
    @BindView(R.id.cvPhoto2) public CardView cvPhoto2;
    @BindView(R.id.cvPhoto3) public CardView cvPhoto3;
    @BindView(R.id.cvPhoto4) public CardView cvPhoto4;
    @BindView(R.id.cvPhoto5) public CardView cvPhoto5;
    @BindView(R.id.flSeePhotos) public FrameLayout flSeePhotos;
    @BindView(R.id.ivPhoto1) public ImageView ivPhoto1;
    @BindView(R.id.ivPhoto2) public ImageView ivPhoto2;
    @BindView(R.id.ivPhoto3) public ImageView ivPhoto3;
    @BindView(R.id.ivPhoto4) public ImageView ivPhoto4;
    @BindView(R.id.ivPhoto5) public ImageView ivPhoto5;
    @BindView(R.id.tvPhotoRoll) public TextView tvPhotoRoll;
    @BindView(R.id.tvSeePhotos) public TextView tvSeePhotos;
    @BindView(R.id.bvPhotoBadge) public BadgeView bvPhotoBadge;

    private FeedView listener;


    public PhotoRollVH(View itemView, FeedView listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;

        // Typefaces are looked up by asset file name through FontManager, with a bold face for the
        // title and a medium face for the button label.
        tvPhotoRoll.setTypeface(FontManager.getInstance().getTypeface(itemView.getContext(), "avenirnext_bold.ttf"));
        tvSeePhotos.setTypeface(FontManager.getInstance().getTypeface(itemView.getContext(), "avenirnext_medium.ttf"));

        // Images are loaded once at construction rather than per bind, so every instance shows the
        // same five pictures.
        loadPhotos();
    }


    private void loadPhotos() {
        // dontAnimate() skips Glide's fade-in, so each image simply appears once ready and the
        // cards' own slide is the only motion.
        Glide.with(
                itemView.getContext()
        ).load(
                "http://www.dhsspectrum.com/wp-content/uploads/2014/02/147592-425x282-Graduates-partying.jpg"
        ).dontAnimate(
        ).into(
                ivPhoto1
        );
        Glide.with(
                itemView.getContext()
        ).load(
                "https://www.sdhotlimos.com/wp-content/uploads/2014/02/san-diego-limo-bus-party-college-high-school.jpg"
        ).dontAnimate(
        ).into(
                ivPhoto2
        );
        Glide.with(
                itemView.getContext()
        ).load(
                "https://www.mwtravelvegas.com/images/inner/high-school-dance-party-bus.jpg"
        ).dontAnimate(
        ).into(
                ivPhoto3
        );
        Glide.with(
                itemView.getContext()
        ).load(
                "http://boston.barstoolsports.com/wp-content/blogs.dir/2/files/2014/09/superbad1.jpg"
        ).dontAnimate(
        ).into(
                ivPhoto4
        );
        Glide.with(
                itemView.getContext()
        ).load(
                "http://www.flickchart.com/blog/wp-content/uploads/2013/06/this-is-the-end-party-500-1-450x270.jpg?a2b39b"
        ).dontAnimate(
        ).into(
                ivPhoto5
        );
    }


    @OnClick(R.id.flSeePhotos)
    public void onSeePhotosClicked() {
        // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while the holder is detached
        // from the adapter, and that value is passed on unchanged.
        listener.bindViewAt(getAdapterPosition(), cvPhoto5);
    }


    public void startTransition(){
        // The name includes the adapter position so each row's last card gets a distinct name,
        // e.g. position 3 gives photoRollTransition3.
        String transitionName = String.format(Locale.getDefault(), "photoRollTransition%d", getAdapterPosition());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cvPhoto5.setTransitionName(transitionName);
        } else {
            ViewCompat.setTransitionName(cvPhoto5,
                    transitionName);
        }

        // new Handler() uses the calling thread's looper, so this must be called on a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateIn();
            }
        }, 2000);
    }


    /**
     * The cards start sliding at 0, 500, 900, 1300 and 1700ms and each slide takes 300ms. The last
     * one therefore finishes about 2000ms after this call, or 4 seconds after startTransition().
     */
    private void animateIn() {
        cvPhoto1.animate()
                .translationX(0)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        cvPhoto2.animate()
                .translationX(0)
                .setStartDelay(500)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        cvPhoto3.animate()
                .translationX(0)
                .setStartDelay(900)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        cvPhoto4.animate()
                .translationX(0)
                .setStartDelay(1300)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        // Only the last card gets an end listener, so the badge and the button appear after the
        // whole sequence has finished.
        cvPhoto5.animate()
                .translationX(0)
                .setStartDelay(1700)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        bvPhotoBadge.setBadgeVisible(true);
                        // The button is made visible before its alpha animates to 1. The fade is
                        // only seen if its alpha started below 1, which this class does not set.
                        flSeePhotos.setVisibility(View.VISIBLE);
                        flSeePhotos.animate()
                                .alpha(1f)
                                .setDuration(300)
                                .setInterpolator(new DecelerateInterpolator())
                                .start();
                    }
                })
                .start();
    }

}
