/*
 * Shows a share dialog with no title for one card and turns each tapped share option into events.
 * Callers pass the card and an optional share type through init. Each option posts a
 * Share2SelectedEvent with the card, its channel and a type, dismisses the dialog, then posts a
 * CardSharedEvent naming the channel.
 */
package com.cyromex.tbinews.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.events.Share2SelectedEvent;
import com.cyromex.tbinews.events.analytics.CardSharedEvent;
import com.cyromex.tbinews.utils.TBIUtils;
import com.thinkappz.betterindia.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ShareDialogFragment extends DialogFragment {


    /**
     * Set only through init; if init is not called it stays null and is passed on as null in every
     * event.
     */
    Card card;
    /**
     * May be null; each share method then uses its own default type.
     */
    TBIUtils.SHARE_TYPE type;
    File file = null;
    boolean sharePending = false;

    @BindView(R.id.share_whatsapp)
    ImageView share_whatsapp;

    /**
     * Call this before the dialog is used, since the click handlers read these fields.
     */
    public void init(Card card, TBIUtils.SHARE_TYPE shareType) {
        this.card = card;
        this.type = shareType;
    }

    @BindView(R.id.share_cancel)
    ImageView cancel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_share, null);
        ButterKnife.bind(this, v);
        builder.setView(v);
        AlertDialog dialog = builder.create();
        // Removes the dialog's title bar while the dialog is created but not yet shown.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;

    }

    @BindView(R.id.share_fb)
    ImageView share_fb;

    @Override
    public void onStart() {
        super.onStart();
        getDialog();


    }

    @OnClick(R.id.share_cancel)
    void cancel() {
        getDialog().dismiss();
    }


    @OnClick(R.id.share_whatsapp_container)
    void shareWhatsApp() {
        // With no type from init, this option shares as IMAGE, while the other two options default
        // to TEXT.
        TBIUtils.SHARE_TYPE shareType = type == null ? TBIUtils.SHARE_TYPE.IMAGE : type;
        EventBus.getDefault().post(new Share2SelectedEvent(card, TBIUtils.SHARE_VIA.WHATSAPP, shareType));
        getDialog().dismiss();
        EventBus.getDefault().post(new CardSharedEvent(card, "whatsapp"));
    }


    @OnClick(R.id.share_fb_container)
    void shareFB() {
        TBIUtils.SHARE_TYPE shareType = type == null ? TBIUtils.SHARE_TYPE.TEXT : type;
        EventBus.getDefault().post(new Share2SelectedEvent(card, TBIUtils.SHARE_VIA.FACEBOOK, shareType));
        getDialog().dismiss();
        EventBus.getDefault().post(new CardSharedEvent(card, "facebook"));

    }

    @OnClick(R.id.share_more_container)
    void shareMore() {

        TBIUtils.SHARE_TYPE shareType = type == null ? TBIUtils.SHARE_TYPE.TEXT : type;

        EventBus.getDefault().post(new Share2SelectedEvent(card, TBIUtils.SHARE_VIA.OTHER, shareType));
        getDialog().dismiss();
        EventBus.getDefault().post(new CardSharedEvent(card, "other"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

}
