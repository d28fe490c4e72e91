/*
 * Loads an image into a Fresco view with center-crop scaling and can show a low-quality version
 * first while the high-quality one arrives. When a network connection exists, the controller is
 * built and set at once. Offline, setting the controller waits until Fresco's disk cache lookup
 * for the high-quality URI finishes; the callback runs on the UI thread executor, so the view is
 * touched there.
 */
package com.cyromex.tbinews.utils;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageUtils {
    /**
     * HQ is the main image URI. lQ may be null or empty, and then no low-resolution request is
     * attached.
     */
    public static void showImageInView(String HQ, String lQ,final SimpleDraweeView view, Resources resources){

        Uri uriHQ = Uri.parse(HQ);
        if(TBIUtils.DEBUG) Log.v("TBINews","Loading LQ and HQ");
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(resources);
        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // Replaces the view's hierarchy on every call, so any earlier scale type or placeholder is
        // lost.
        view.setHierarchy(builder.build());
        final ImageRequest hqImgReq= ImageRequestBuilder.newBuilderWithSource(uriHQ)
                .build();
        ImageRequest lqImg;
        final PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        if(lQ!=null && !lQ.equals("")) {
            // The low-resolution request gets high priority, the small cache and progressive
            // rendering, so it can appear before the full image.
            lqImg = ImageRequestBuilder.newBuilderWithSource(Uri.parse(lQ)).setRequestPriority(Priority.HIGH)
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                    .setProgressiveRenderingEnabled(true)
                    .build();

            controllerBuilder.setLowResImageRequest(lqImg);
            // Set in both branches, so a failed load keeps the image already shown.
            controllerBuilder.setRetainImageOnFailure(true);
        }else{
            controllerBuilder.setRetainImageOnFailure(true);
        }
        if(TBIUtils.hasConnection(view.getContext())){
            controllerBuilder.setImageRequest(hqImgReq);
            // Handing over the view's current controller lets Fresco reuse it instead of building
            // a new one.
            controllerBuilder.setOldController(view.getController());
            view.setController(controllerBuilder.build());
        }else{
            // Offline: wait for the disk cache lookup before setting the controller
            Fresco.getImagePipeline().isInDiskCache(uriHQ).subscribe(new BaseDataSubscriber<Boolean>() {
                @Override
                public void onNewResultImpl(DataSource<Boolean> dataSource) {
                    // Intermediate results are skipped; only the finished lookup goes on to set
                    // the controller.
                    if (!dataSource.isFinished()) {
                        return;
                    }
                    boolean isInCache = dataSource.getResult();
                    controllerBuilder.setImageRequest(hqImgReq);
                    controllerBuilder.setOldController(view.getController());
                    AbstractDraweeController ctrl = controllerBuilder.build();
                    view.setController(ctrl);
                }

                @Override
                public void onFailureImpl(DataSource<Boolean> dataSource) {
                    // When the lookup fails, no controller is set and the view keeps its previous
                    // content.
                    Log.e("TBINews", "Fresco Disk Cache Query failed");
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }
}
