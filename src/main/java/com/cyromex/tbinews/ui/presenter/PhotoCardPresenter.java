/*
 * Builds the view for a Facebook photo card. It fetches the stored photo for the card id, inflates
 * the photo layout, and sizes its image view to the usable width while keeping the photo's
 * proportions. When no photo is stored, the failure is reported and a server error layout is
 * returned.
 */
package com.cyromex.tbinews.ui.presenter;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.dao.FacebookPhoto;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.ui.views.VerticalViewPager;
import com.cyromex.tbinews.utils.TBIUtils;
import com.cyromex.tbinews.utils.TitleHeadlineHelper;
import com.thinkappz.betterindia.R;

public class PhotoCardPresenter extends AbstractPresenter {
    private VerticalViewPager vP;
    private TitleHeadlineHelper thHelper = new TitleHeadlineHelper();

    public PhotoCardPresenter(AppCompatActivity act) {
        super(act);
    }

    @Override
    public View present(int position, Card card) {
        FacebookPhoto photo = DAOAdmin.getFBManager().getPhoto(card.getId());
        // With no stored photo the failure is reported and a server error layout is shown instead.
        if (photo == null) {
            FirebaseCrash.report(new Exception("Photo is null for card " + card.getId()));
            return LayoutInflater.from(baseCtx).inflate(R.layout.servererror, null);
        }

        View rlRoot = LayoutInflater.from(baseCtx).inflate(R.layout.fb_photo_layout, null);

        ImageView image = (ImageView) rlRoot.findViewById(R.id.fb_photo_image);
        // Scale the image height to the usable width, keeping the photo's aspect ratio
        float ratio = 1.0f * photo.getHeight() / photo.getWidth();
        // For example, a ratio of 0.667 and a usable width of 1080 gives (int) 720.36, which is
        // 720 pixels.
        int imageHeight = (int) (TBIUtils.getUsableSize().x * ratio);

        // Setting the layout height together with the maximum and minimum heights pins the image
        // view to exactly this height, whatever the drawable's own size.
        image.getLayoutParams().height = imageHeight;
        image.setMaxHeight(imageHeight);
        image.setMinimumHeight(imageHeight);

        return rlRoot;
    }

    @Override
    public void cleanup(View v) {

    }
}
