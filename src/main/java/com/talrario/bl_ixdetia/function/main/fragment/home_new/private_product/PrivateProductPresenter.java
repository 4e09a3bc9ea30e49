/*
 * Loads the private product feed page by page and keeps a copy in product_data that mirrors the
 * adapter's list, so click positions index both. Each request sends the current user id, turns a
 * failed or empty response into an error, and parses the page. It then updates the paging counters
 * and sends the view either the full list on refresh or only the new page. initializeData must run
 * first, because it creates product_data and reads the user info that later calls use.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.private_product;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.HomeDataTypeEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.utils.VideoDataHelper;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class PrivateProductPresenter extends BasePresenter<PrivateProductContract.IPrivateProductView> implements PrivateProductContract.IPrivateProductPresenter {


  /**
   * The next page to load. A refresh always asks for page 1, and afterwards this becomes the
   * returned page plus one.
   */
  private int curr_page = 1;
  /**
   * Total number of pages from the last response. Once curr_page exceeds it, load-more is closed.
   */
  private int page_count = 0;
  private List<BaseLogicBean> product_data;
  private UserInfoEntity user_info;

  PrivateProductPresenter(PrivateProductContract.IPrivateProductView iBaseView) {
    super(iBaseView);
  }

  @Override
  public void initializeData() {
    user_info = AppLogicHelper.getGlobalUserInfo();
    product_data = new ArrayList<>();
    requestPrivateProductData(true, true);
  }

  @Override
  public void refreshAllData(boolean is_login) {
    user_info = AppLogicHelper.getGlobalUserInfo();
    // is_login only decides whether the loading dialog is shown.
    requestPrivateProductData(true, is_login);
  }

  @Override
  public void requestPrivateProductData(final boolean refresh, boolean show_loading) {
    if (show_loading) {
      getView().showLoading();
    }
    addSubscription(HttpUtils
      .requestHomeGetAll(HomeDataTypeEnum.PRIVATE_PRODUCT
        , user_info.getId()
        , refresh ? 1 : curr_page
        , 10)
      .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<BaseLogicBean>>>() {
        @Override
        public Observable<List<BaseLogicBean>> call(final BaseResult<BasePagingResult<JsonObject>> result) {
          // A failed result or a missing data body becomes a ResponseThrowable with code 1000 and
          // the server's message. Both cases therefore end in the subscriber's onError.
          if (result.success() && result.getData() != null) {
            final BasePagingResult<JsonObject> data = result.getData();
            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
              @Override
              public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                // The counters change only when the page is emitted. For example, a response for
                // page 2 of 3 sets curr_page to 3 and page_count to 3.
                curr_page = data.getCur_page() + 1;
                page_count = data.getPage_count();
                subscriber.onNext(AppLogicHelper.parseMultiTypeJsonObjectList(data.getData_list()));
              }
            });
          } else {
            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
              @Override
              public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                subscriber.onError(new ExceptionHandle.ResponseThrowable(1000, result.getMessage()));
              }
            });
          }
        }
      })
      .subscribe(new BaseSubscriber<List<BaseLogicBean>>() {
        @Override
        public void onNext(List<BaseLogicBean> product_info_list) {
          // On refresh the stored list is cleared first, so it matches the adapter after
          // replaceData. On load-more, the new page is appended to both lists.
          if (refresh) {
            product_data.clear();
          }
          product_data.addAll(product_info_list);
          getView().updateRefreshCompleted();
          getView().updateProductData(refresh, refresh ? product_data : product_info_list);
          // After page 3 of 3, curr_page is 4, and 4 > 3 ends load-more. After page 2 of 3,
          // curr_page is 3 and load-more stays open.
          getView().updateLoadMoreDone(curr_page > page_count);
          getView().hideLoading();
        }

        @Override
        public void onError(ExceptionHandle.ResponseThrowable throwable) {
          getView().updateRefreshCompleted();
          getView().updateLoadMoreFail();
          getView().toastMessage(throwable.getMessage());
          getView().hideLoading();
        }
      }));
  }

  @Override
  public void handleLikeAction(final int pos) {
    if (pos < 0 || pos >= product_data.size()) {
      return;
    }
    final BaseLogicBean base_logic_info = product_data.get(pos);
    int subclass_id = AppLogicHelper.getSubclassId(base_logic_info);
    BaseOptTypeEnum type = BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type());
    // The request is chosen from the like state before it is flipped. A liked item sends a delete;
    // otherwise an add is sent with the item's owner id.
    Observable<BaseResult<String>> observable = base_logic_info.isLike()
      ? HttpUtils.requestCommonLikeDelete(user_info.getId(), subclass_id, type)
      : HttpUtils.requestCommonLikeAdd(user_info.getId(), base_logic_info.getUser_id(), subclass_id, type);
    // The state is flipped and the item redrawn before the server answers. On error the state is
    // flipped back and the item redrawn again; success changes nothing further.
    base_logic_info.setIsLike(!base_logic_info.isLike());
    getView().updateSingleData(pos);
    addSubscription(observable
      .subscribe(new CommonSubscriber<String>() {
        @Override
        public void onSuccess(String s) {

        }

        @Override
        public void onError(ExceptionHandle.ResponseThrowable throwable) {
          base_logic_info.setIsLike(!base_logic_info.isLike());
          getView().updateSingleData(pos);
        }
      }));
  }

  @Override
  public void handleEventCallback(EventActionWrapper wrapper) {
    // Other events are ignored. A user info change reloads the user and refreshes page 1 without
    // the loading dialog.
    if (wrapper.isUserInfoChanged()) {
      this.user_info = AppLogicHelper.getGlobalUserInfo();
      this.requestPrivateProductData(true, false);
    }
  }

  @Override
  public void launchDetailPage(BaseActivity mActivity, int pos) {
    if (pos < 0 || pos >= product_data.size()) {
      return;
    }
    BaseLogicBean base_logic_info = product_data.get(pos);
    int subclass_id = AppLogicHelper.getSubclassId(base_logic_info);
    // Picks a detail route by target_type and passes the list position to each route. Video items
    // are cast to VideoEntity and opened by user id without mActivity, and any other type does
    // nothing.
    if(base_logic_info.getTarget_type() == BaseOptTypeEnum.MOOD.getCode()){
      AppRouteUtils.launchMoodDetail(mActivity, subclass_id, pos);
    }else if(base_logic_info.getTarget_type() == BaseOptTypeEnum.PRODUCT.getCode()){
      AppRouteUtils.launchScenicProductDetail(mActivity, subclass_id, pos);
    }else if(base_logic_info.getTarget_type() == BaseOptTypeEnum.REVIEW.getCode()){
      AppRouteUtils.launchReviewDetail(mActivity, subclass_id, pos);
    }else if(base_logic_info.getTarget_type() == BaseOptTypeEnum.ARTICLE.getCode()){
      AppRouteUtils.launchArticleDetail(mActivity, subclass_id, pos);
    }else if(base_logic_info.getTarget_type() == BaseOptTypeEnum.VIDEO.getCode()){
      VideoDataHelper.openWithSingleVideo(user_info.getId(), (VideoEntity) base_logic_info);
    }
  }

}
