/*
 * Loads and holds the discover screen's data and reacts to the view's user actions. Startup
 * locates the device once and maps its city to an area code. It then chains a banner request into
 * a home-content request, whose JSON object of typed lists is flattened into one mixed data_list.
 * data_list is the shared state: list positions from the view index it, like and collect toggles
 * flip its items before the network answers, and detail-page results or EventBus events write
 * changed flags back into it before asking the view to redraw one row.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover;

import android.app.Activity;
import android.content.Intent;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.HomeBannerEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CityPickerUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.GsonUtils;
import com.talrario.lib_project_common.utils.LogicConstant;
import com.talrario.lib_project_common.utils.StringUtils;
import com.talrario.module_location.utils.AmapUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class DiscoverPresenter extends BasePresenter<DiscoverContract.IDiscoverView> implements DiscoverContract.IDiscoverPresenter {

    /**
     * Set once initializeExtra has started locating; processEventBusCallback drops events until
     * then.
     */
    private boolean isInit = false;
    private Subscription subscription;

    /**
     * Index of the item whose detail page was opened last, or -1 when none is pending;
     * handleActivityResult consumes it and resets it.
     */
    private int jump_data_position = -1;

    /*用户信息*/
    private UserInfoEntity user_info = UserInfoEntity.getFromPreference();
    /*定位信息*/
    private LocationEntity location_info = LogicConstant.location;

    /*地址本信息*/
    private String pick_city_adcode, pick_city_name;

    private List<BaseLogicBean> data_list = new ArrayList<>();//多类型数据对象
    private HomeBannerEntity home_banner;//banner

    DiscoverPresenter(DiscoverContract.IDiscoverView view) {
        super(view);
    }

    @Override
    public void initializeExtra(BaseActivity activity) {
        // Without an activity the location lookup cannot start, so no data is requested and isInit
        // stays false.
        if (activity == null) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        // Loading stays visible until the content request's onNext or onError hides it.
        getView().showLoading();

        //进行定位数据请求
        AmapUtils.startLocationForOneTime(activity, new AmapUtils.OnAmapSingleLocationListener() {
            @Override
            public void onLocationSuccess(LocationEntity entity) {
                // A fresh object replaces the reference taken from LogicConstant.location, so that
                // shared entry itself is not changed.
                location_info = new LocationEntity();
                location_info.setCity(entity.getCity());
                location_info.setLatitude(entity.getLatitude());
                location_info.setLongitude(entity.getLongitude());

                // Takes the first city whose name matches and uses its id as the area code sent
                // with the home-content request. With no match, the previous code, possibly null,
                // is kept.
                List<LLocationEntity> city_list = CityPickerUtils.queryCitiesEntityByCityName(entity.getCity());
                if (city_list != null && !city_list.isEmpty()) {
                    pick_city_adcode = city_list.get(0).getId() + "";
                }

                getView().updateHomeLocationData(location_info.getCity());
                // Content is requested only after the area code is resolved, so the first load
                // already uses the located city.
                requestHomeAllData();
            }

            @Override
            public void onLocationOtherStatus(int statusCode, String statusDesc) {
                // On any other location status the content still loads, using whatever area code
                // and city were already held.
                requestHomeAllData();
                getView().updateHomeLocationData(location_info.getCity());
            }
        });

        // Set right after the asynchronous lookup starts, before either callback has run.
        isInit = true;
    }

    /**
     * 请求数据
     */
    @Override
    public void requestHomeAllData() {
        // The list is replaced only when the response arrives, so until then it keeps the old
        // items.
        subscription = HttpUtils.requestContentGetHomeContents()/*注意下面的每次网络请求, 都有个if布尔值条件判断, 因为万一有可能其中一个网络请求失败, 如果继续映射调用, 下一步的映射判断其中一个失败, 直接返回*/
                .concatMap(new Func1<BaseResult<HomeBannerEntity>, Observable<BaseResult<JsonObject>>>() {
                    @Override
                    public Observable<BaseResult<JsonObject>> call(BaseResult<HomeBannerEntity> result) {
                        // A failed or empty banner response does not stop the chain: home_banner
                        // keeps its previous value and the content request is still made.
                        if (result.success() && result.getData() != null) {
                            home_banner = result.getData();
                        }
                        // concatMap runs this content request only after the banner result
                        // arrives. It sends the user id read from preferences when the presenter
                        // was built, plus the current area code.
                        return HttpUtils.requestCommonGetHomeData(user_info.getId(), StringUtils.string2Integer(pick_city_adcode));
                    }
                })
                .map(new Func1<BaseResult<JsonObject>, List<BaseLogicBean>>() {
                    @Override
                    public List<BaseLogicBean> call(BaseResult<JsonObject> result) {
                        if (result.success() && result.getData() != null) {
                            return parseMultiTypeJsonObjectList(result.getData());
                        }

                        // A null here leaves the list empty in onNext.
                        return null;
                    }
                })
                .subscribe(new BaseSubscriber<List<BaseLogicBean>>() {
                    @Override
                    public void onNext(List<BaseLogicBean> list) {
                        // Replaces the contents in place rather than swapping the object, so the
                        // view receives the same data_list reference each time.
                        data_list.clear();
                        if (list != null) {
                            data_list.addAll(list);
                        }

                        // The banner is pushed even when only a previously cached one exists; the
                        // view ignores a null banner.
                        getView().updateHomeBannerDataView(home_banner);
                        getView().updateResetHomeContentDataView(data_list);
                        getView().updateRefreshComplete();
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable ex) {
                        // On failure, data_list and the displayed items are left as they were.
                        getView().updateRefreshComplete();
                        getView().toastMessage(ex.getMessage());
                        getView().hideLoading();
                    }
                });
        // Each request is registered with the base presenter; the subscription field only keeps
        // the latest one.
        addSubscription(subscription);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A missing extra sets the name or area code to null. The new city shows at once and
            // the content reloads with the new code.
            if (requestCode == 106 && data != null) {// 城市选择
                pick_city_name = data.getStringExtra("city");
                pick_city_adcode = data.getStringExtra("adcode");

                getView().updateHomeLocationData(pick_city_name);
                requestHomeAllData();
            } else if (requestCode == 200 || requestCode == 201 || requestCode == 202 || requestCode == 203) {/*内容详情中点赞、收藏或关注状态可能已改变, 刷新对应数据*/
                // Only current data indexes pass this test.
                if (jump_data_position >= 0 && jump_data_position < data_list.size()) {
                    BaseLogicBean logic_info = data_list.get(jump_data_position);
                    // Each extra defaults to the item's current value, so a result that omits a
                    // flag leaves it unchanged. For example, with only extra_is_like=false,
                    // collect and concern stay as they were.
                    logic_info.setIsLike(data.getBooleanExtra("extra_is_like", logic_info.isLike()));
                    logic_info.setIsCollect(data.getBooleanExtra("extra_is_collect", logic_info.isCollect()));
                    logic_info.setIsConcern(data.getBooleanExtra("extra_is_concern_author", logic_info.isConcern()));

                    getView().updateSingleHomeData(jump_data_position);
                    // Cleared so a later result with the same request code cannot update the same
                    // row again.
                    jump_data_position = -1;
                }
            }
        }
    }

    @Override
    public void handleLaunchPage(BaseActivity activity, int dataPosition) {
        // Only mood and review types open a full list; product and article items do nothing here.
        BaseLogicBean logic_data = data_list.get(dataPosition);
        if (BaseOptTypeEnum.MOOD.getCode() == logic_data.getItemType()) {
            launchAllMoodList(activity);
        } else if (BaseOptTypeEnum.PRODUCT.getCode() == logic_data.getItemType()) {
        } else if (BaseOptTypeEnum.REVIEW.getCode() == logic_data.getItemType()) {
            launchAllReviewList(activity);
        } else if (BaseOptTypeEnum.ARTICLE.getCode() == logic_data.getItemType()) {
        }
    }

    /**
     * =============================点赞和收藏==========================
     */

    public void handleLikeAction(final int dataPosition) {
        if (dataPosition < 0 || dataPosition >= data_list.size())
            return;

        final BaseLogicBean base_logic_info = data_list.get(dataPosition);
        int target_id = AppLogicHelper.getSubclassId(base_logic_info);
        // The server call is addressed by the id from AppLogicHelper.getSubclassId and typed by
        // the item's target type code.
        BaseOptTypeEnum mType = BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type());

        Observable<BaseResult<String>> subObservable;
        if (!base_logic_info.isLike()) {
            // The like-add call also sends the item author's user id; the delete call does not.
            subObservable = HttpUtils.requestCommonLikeAdd(user_info.getId(), base_logic_info.getUser_id(), target_id, mType);
        } else {
            subObservable = HttpUtils.requestCommonLikeDelete(user_info.getId(), target_id, mType);
        }

        // The flag flips and the row redraws before the server replies. For example, an unliked
        // item sends a like-add request, shows as liked at once, and flips back to unliked if
        // onError runs.
        base_logic_info.setIsLike(!base_logic_info.isLike());
        getView().updateSingleHomeData(dataPosition);

        subscription = subObservable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
                // Flipping again restores the state from before the tap, because this callback
                // holds the same item object.
                base_logic_info.setIsLike(!base_logic_info.isLike());
                getView().updateSingleHomeData(dataPosition);
            }

            @Override
            public void onSuccess(String msg) {
                getView().hideLoading();
            }
        });
        addSubscription(subscription);
    }

    public void handleCollectAction(final int dataPosition) {
        getView().showLoading();

        if (dataPosition < 0 || dataPosition >= data_list.size())
            return;

        final BaseLogicBean base_logic_info = data_list.get(dataPosition);
        int target_id = AppLogicHelper.getSubclassId(base_logic_info);
        BaseOptTypeEnum mType = BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type());

        Observable<BaseResult<String>> subObservable;
        if (!base_logic_info.isCollect()) {
            subObservable = HttpUtils.requestCommonCollectAdd(user_info.getId(), target_id, mType);
        } else {
            subObservable = HttpUtils.requestCommonCollectDelete(user_info.getId(), target_id, mType);
        }

        // The same optimistic flip as for likes: onError reverses it, and both outcomes hide the
        // loading indicator.
        base_logic_info.setIsCollect(!base_logic_info.isCollect());
        getView().updateSingleHomeData(dataPosition);

        subscription = subObservable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
                base_logic_info.setIsCollect(!base_logic_info.isCollect());
                getView().updateSingleHomeData(dataPosition);
                getView().hideLoading();
            }

            @Override
            public void onSuccess(String msg) {
                getView().hideLoading();
            }
        });
        addSubscription(subscription);
    }

    /**
     * 多类型数据协议转换处理
     *
     * @param object
     * @return
     */
    private List<BaseLogicBean> parseMultiTypeJsonObjectList(JsonObject object) {
        // Returns null rather than an empty list, the same signal the caller uses for a failed
        // response.
        if (object == null || object.size() <= 0) {
            LogUtils.w("数据集合为空, 不做处理, 如果有疑问, 请检查请求返回参数");
            return null;
        }

        List<BaseLogicBean> list = new ArrayList<>();
        // Items are grouped by source list in the order the object yields its keys. scenic_list
        // and any key other than the three handled lists add nothing.
        for (String key : object.keySet()) {
            JsonElement element = object.get(key);
            if (key.equals("mood_list")) {
                List<MoodEntity> mood_list = (List<MoodEntity>) GsonUtils.fromJson(element, new TypeToken<List<MoodEntity>>() {
                }.getType());
                // A null or empty parsed list adds nothing.
                if (mood_list != null && mood_list.size() > 0) {
                    list.addAll(mood_list);
                }

            } else if (key.equals("scenic_list")) {
                // 景点列表不加入首页数据

            } else if (key.equals("review_list")) {
                List<ReviewEntity> review_list = (List<ReviewEntity>) GsonUtils.fromJson(element, new TypeToken<List<ReviewEntity>>() {
                }.getType());
                if (review_list != null && review_list.size() > 0) {
                    list.addAll(review_list);
                }

            } else if (key.equals("article_list")) {
                List<ArticleEntity> article_list = (List<ArticleEntity>) GsonUtils.fromJson(element, new TypeToken<List<ArticleEntity>>() {
                }.getType());
                if (article_list != null && article_list.size() > 0) {
                    list.addAll(article_list);
                }
            }
        }

        return list;
    }

    /**
     * =============================页面跳转==========================
     */

    /*跳转搜索页面*/
    public void launchSearchMain(BaseActivity activity) {
        AppRouteUtils.launchSearchMain(activity);
    }

    /*跳转消息页面*/
    public void launchMessageCenter(BaseActivity activity) {
        AppRouteUtils.launchMessageCenter(activity);
    }

    /*跳转城市选择*/
    public void launchCityPickerActivity(BaseActivity activity) {
        AppRouteUtils.launchCityPicker4Result(activity);
    }

    /*跳转用户个人主页*/
    public void launchUserHomePage(BaseActivity activity, int dataPosition) {
        // dataPosition is used as a data_list index, so it must count data items, not adapter
        // rows.
        int user_id = data_list.get(dataPosition).getUser_id();
        AppRouteUtils.launchUserHomePage(activity, user_id);
    }

    /*跳转全部动态列表*/
    public void launchAllMoodList(BaseActivity activity) {
        AppRouteUtils.launchAllMoodList(activity);
    }

    /*跳转全部点评列表*/
    public void launchAllReviewList(BaseActivity activity) {
        AppRouteUtils.launchAllReviewList(activity);
    }

    /*跳转详情页面*/
    public void launchDetailPage(BaseActivity activity, int dataPosition) {
        BaseLogicBean base_logic_info = data_list.get(dataPosition);
        // Remembered so the matching activity result can write changed flags back to this item;
        // the position is also passed on to the detail page.
        jump_data_position = dataPosition;
        // The item type decides both the cast and the route, so each type's item must be the
        // matching entity class for the cast to hold.
        if (base_logic_info.getItemType() == BaseOptTypeEnum.MOOD.getCode()) {
            AppRouteUtils.launchMoodDetail(activity, ((MoodEntity) base_logic_info).getId(), dataPosition);
        } else if (base_logic_info.getItemType() == BaseOptTypeEnum.PRODUCT.getCode()) {
            AppRouteUtils.launchScenicProductDetail(activity, ((ProductEntity) base_logic_info).getId(), dataPosition);
        } else if (base_logic_info.getItemType() == BaseOptTypeEnum.REVIEW.getCode()) {
            AppRouteUtils.launchReviewDetail(activity, ((ReviewEntity) base_logic_info).getId(), dataPosition);
        } else if (base_logic_info.getItemType() == BaseOptTypeEnum.ARTICLE.getCode()) {
            AppRouteUtils.launchArticleDetail(activity, ((ArticleEntity) base_logic_info).getId(), dataPosition);
        }
    }

    /**
     * =============================其他==========================
     */

    /*处理事件分发回调*/
    public void processEventBusCallback(EventActionWrapper actionWrapper) {
        if (!isInit)
            return;//未初始化时不处理事件
        // Copies the like and collect flags and counts from the returned item into the item at
        // outside_position, then redraws that row. Positions outside data_list are ignored.
        if ("event_key_refresh_single_data".equals(actionWrapper.getAction_key())) {//刷新单个对象数据
            if (actionWrapper.getAction_data() != null) {
                int outside_position = (int) actionWrapper.getAction_data().get("outside_position");
                BaseLogicBean back_fresh = (BaseLogicBean) actionWrapper.getAction_data().get("logic_info");

                if (back_fresh != null) {
                    if (outside_position >= 0 && outside_position < data_list.size()) {
                        BaseLogicBean origin_logic = data_list.get(outside_position);
                        origin_logic.setIsLike(back_fresh.isLike());
                        origin_logic.setLike(back_fresh.getLike());
                        origin_logic.setIsCollect(back_fresh.isCollect());
                        origin_logic.setCollect(back_fresh.getCollect());

                        getView().updateSingleHomeData(outside_position);
                    }
                }
            }
        } else if ("event_key_refresh_discover_page_data".equals(actionWrapper.getAction_key())) {
            // Any page can ask for a full reload by posting this key.
            requestHomeAllData();
        }
    }
}
