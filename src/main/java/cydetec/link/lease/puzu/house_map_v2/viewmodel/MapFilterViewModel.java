/*
 * Holds the state behind a map house-search filter panel. It fetches the filter options and a
 * nested location tree for the current city, flattens the tree into first-column groups,
 * second-column lists and third-column lists, and marks selection through hasSelected flags on the
 * shared ConfigVo objects. initCity must run first, because it fills the city fields of the search
 * request and starts both network loads, whose results reach observers through LiveData. UI events
 * then call firstFilterChange, getAreaRightData and getAreaBizCircleData to move between columns.
 * The get...FilterRequest methods copy each selection into one lazily created
 * MapHouseSearchRequest and return the tab label to show, and getAreaLocation sends the chosen
 * location to the server.
 */
package cydetec.link.lease.puzu.house_map_v2.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.house_map_v2.api.MapHouseNewApiService;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseAreaLocationBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseSearchRequest;
import cydetec.link.lease.puzu.house_map_v2.bean.MapInitBean;
import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapAreaFilterBean;
import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapFilterDataBean;
import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapPriceRequestBean;

import retrofit2.Response;

public class MapFilterViewModel extends ViewModel {
    /**
     * Filter options from the last successful load; only initFilterData sets it.
     */
    private MapFilterDataBean mHouseFilterDataBean;
    /**
     * Copy made by a JSON round trip, so it is a separate object graph that later changes to the
     * objects in mHouseFilterDataBean do not reach.
     */
    private MapFilterDataBean mDeepCloneHouseFilterDataBean;
    /**
     * City passed to initCity; each request sends its cityId, or "" while it is null.
     */
    private MapInitBean mCurrentCity;
    /**
     * Location tree from the last successful loadAreaListData; initMiddleRightData rebuilds every
     * column list from it.
     */
    private MapAreaFilterBean mAreaFilterVo;
    private final MutableLiveData<List<ConfigVo>> mAreaMiddleListLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<ConfigVo>> mAreaRightListLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<ConfigVo>> mAreaBizCircleLiveData = new MutableLiveData<>();
    private final MutableLiveData<MapFilterDataBean> mHouseFilterLiveData = new MutableLiveData<>();
    private final MutableLiveData<MapAreaFilterBean> mAreaFilterLiveData = new MutableLiveData<>();
    private final MutableLiveData<MapHouseAreaLocationBean> mAreaLocationLiveData = new MutableLiveData<>();
    private final MutableLiveData<MapHouseSearchRequest> mAreaHouseSearchRequestLiveData = new MutableLiveData<>();
    private final MutableLiveData<MapHouseSearchRequest> mSubwayDistanceHouseSearchRequestLiveData = new MutableLiveData<>();
    private final MutableLiveData<MapHouseSearchRequest> mFilterHouseSearchRequestLiveData = new MutableLiveData<>();
    /**
     * The one request object that every get...FilterRequest method writes into;
     * getHouseFilterRequest creates it on first use and resetHouseFilterRequest replaces it.
     */
    private MapHouseSearchRequest mSearchRequest;

    public MutableLiveData<MapAreaFilterBean> getAreaFilterLiveData() {
        return mAreaFilterLiveData;
    }

    public MutableLiveData<MapHouseSearchRequest> getAreaFilterChangeLiveData() {
        return mAreaHouseSearchRequestLiveData;
    }

    public MutableLiveData<MapHouseSearchRequest> getSubwayDistanceFilterChangeLiveData() {
        return mSubwayDistanceHouseSearchRequestLiveData;
    }

    public MutableLiveData<MapHouseSearchRequest> getFilterChangeLiveData() {
        return mFilterHouseSearchRequestLiveData;
    }

    public MutableLiveData<MapHouseAreaLocationBean> getAreaLocationLiveData() {
        return mAreaLocationLiveData;
    }

    public LiveData<MapFilterDataBean> getHouseFilterLiveData() {
        return mHouseFilterLiveData;
    }

    public LiveData<List<ConfigVo>> getMiddleAreaList() {
        return mAreaMiddleListLiveData;
    }


    public LiveData<List<ConfigVo>> getRightAreaList() {
        return mAreaRightListLiveData;
    }

    public LiveData<List<ConfigVo>> getBizCircleAreaList() {
        return mAreaBizCircleLiveData;
    }

    private final MutableLiveData<List<ConfigVo>> mLinkageLiveData = new MutableLiveData<>();

    public MutableLiveData<List<ConfigVo>> getLinkageLiveData() {
        return mLinkageLiveData;
    }

    private final MutableLiveData<MapHouseSearchRequest> mLinkageChangeLiveData = new MutableLiveData<>();



    public MutableLiveData<MapHouseSearchRequest> getLinkageChangeLiveData() {
        return mLinkageChangeLiveData;
    }

    /**
     * Returns the current reference, which initMiddleRightData and getAreaRightData replace, so a
     * caller that keeps an old reference will not see later swaps.
     */
    public List<ConfigVo> getAreaFilterRightList() {
        return areaRightList;
    }

    public List<ConfigVo> getAreaFilterRightSubwayList() {
        return areaRightSubwayList;
    }

    /**
     * Returns the list last chosen by getAreaBizCircleData or left empty by initMiddleRightData,
     * not a list looked up by position.
     */
    public List<ConfigVo> getThirdColumnList() {
        return areaBizcircleList;
    }

    /**
     * 请求筛选项
     */
    public void loadFilterData() {
        getFilterListData();
    }

    private void getFilterListData() {
        // The request is asynchronous; until initCity has run the city id is "".
        String cityId = mCurrentCity != null ? mCurrentCity.cityId : "";
        LeaseNetGenerator.createService(MapHouseNewApiService.class).getMapFilter(cityId).enqueue(new LinkCallbackAdapter<Result<MapFilterDataBean>>(LibConfig.getContext()) {
            @Override
            public void onResponse(Result<MapFilterDataBean> resultResult, Response<?> response, Throwable throwable) {
                super.onResponse(resultResult, response, throwable);
                // The toast shows when dataCorrect is false or the result or its data is null; a
                // failure delivered to onError goes only to the adapter's own handling.
                if (dataCorrect && resultResult != null && resultResult.data != null) {
                    initFilterData(resultResult.data);
                } else {
                    ToastUtilWrapper.toast("筛选项数据加载失败,稍后再试");
                }
            }

            @Override
            public void onError(Throwable throwable, HttpCall<?> call) {
                super.onError(throwable, call);
            }
        });
    }

    private void initFilterData(MapFilterDataBean mapFilterDataBean) {
        if (mapFilterDataBean == null) {
            return;
        }
        mHouseFilterDataBean = mapFilterDataBean;
        // Serializing to JSON and parsing the text back gives a copy that shares no objects with
        // mapFilterDataBean.
        mDeepCloneHouseFilterDataBean = JsonTools.fromJson(JsonTools.toJson(mapFilterDataBean), MapFilterDataBean.class);
        initHouseListRequest(mapFilterDataBean);
        // Observers are notified only after both the stored bean and its copy are in place.
        mHouseFilterLiveData.setValue(mHouseFilterDataBean);
    }

    private void initHouseListRequest(MapFilterDataBean mapFilterDataBean) {
    }

    /**
     * 请求区域列表
     */
    public void loadAreaListData() {
        String cityId = mCurrentCity != null ? mCurrentCity.cityId : "";
        LeaseNetGenerator.createService(MapHouseNewApiService.class)
                .getMapAreaFilter(cityId).enqueue(new LinkCallbackAdapter<Result<MapAreaFilterBean>>(LibConfig.getContext()) {
            @Override
            public void onResponse(Result<MapAreaFilterBean> resultResult, Response<?> response, Throwable throwable) {
                super.onResponse(resultResult, response, throwable);
                if (dataCorrect && resultResult != null && resultResult.data != null) {
                    // Observers receive the raw bean before initAllAreaFilterData builds the
                    // column lists and posts them through the other LiveData.
                    getAreaFilterLiveData().setValue(resultResult.data);
                    initAllAreaFilterData(resultResult.data);
                } else {
                    // null is posted for both a bad result and an error, so observers can treat
                    // null as "load failed".
                    getAreaFilterLiveData().setValue(null);
                }
            }

            @Override
            public void onError(Throwable throwable, HttpCall<?> call) {
                super.onError(throwable, call);
                getAreaFilterLiveData().setValue(null);
            }
        });
    }

    public MapAreaFilterBean getAllAreaData() {
        return mAreaFilterVo;
    }


    private void initAllAreaFilterData(MapAreaFilterBean mapAreaFilterBean) {
        if (mapAreaFilterBean == null) {
            return;
        }
        // The bean is stored before initMiddleRightData runs, because that method reads
        // mAreaFilterVo and returns early when it is null.
        mAreaFilterVo = mapAreaFilterBean;
        initMiddleRightData();
    }

    /**
     * First column: one entry per top-level group of the location tree.
     */
    private List<ConfigVo> areaMiddleList = new ArrayList<>();

    /**
     * Second column: one list per group that has children, in tree order. Groups without children
     * add nothing, so an index here matches a group's position only when every earlier group has
     * children.
     */
    private List<List<ConfigVo>> areaFilterRightList = new ArrayList<>();

    /**
     * Third column for the "区域" group: one list per second-column item, at that item's position,
     * because initBizCircleData always adds exactly one list for each item.
     */
    private List<List<ConfigVo>> areaFilterBizCircleList = new ArrayList<>();

    /**
     * Third column for the "地铁" group, indexed by second-column position the same way as
     * areaFilterBizCircleList.
     */
    private List<List<ConfigVo>> areaFilterSubwayList = new ArrayList<>();

    /**
     * Rebuilds every column from mAreaFilterVo. It writes group_type, position and hasSelected
     * directly onto the ConfigVo objects of the tree, so the lists share those objects with
     * mAreaFilterVo and with each other.
     */
    public void initMiddleRightData() {
        if (mAreaFilterVo == null) {
            return;
        }
        areaMiddleList.clear();
        areaFilterRightList.clear();
        areaFilterBizCircleList.clear();
        areaFilterSubwayList.clear();
        areaBizcircleList = new ArrayList<>();

        List<ConfigVo> groupList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(mAreaFilterVo.list)) {
            for (int i = 0; i < mAreaFilterVo.list.size(); i++) {
                ConfigVo dataVo = mAreaFilterVo.list.get(i);
                // Each group's own name becomes the group_type of every node below it, which is
                // how later checks against "区域" and "地铁" tell the groups apart.
                dataVo.group_type = dataVo.name;
                dataVo.position = i;
                dataVo.hasSelected = false;
                groupList.add(dataVo);
                initAreaSpecData(dataVo.children, dataVo.group_type);
            }
            if (CollectionUtil.isNotEmpty(groupList)) {
                // Only the first group starts selected; every other group was set to false above.
                groupList.get(0).hasSelected = true;
                areaMiddleList.addAll(groupList);
            }
        }
        mAreaMiddleListLiveData.setValue(areaMiddleList);

        if (areaFilterRightList.size() > 0) {
            for (List<ConfigVo> vo : areaFilterRightList) {
                if (vo.size() > 0) {
                    // Every item in a second-column list carries its group's name, so the first
                    // item is enough to identify the group. If no list starts with "区域",
                    // areaRightList keeps its previous value.
                    if (vo.get(0).group_type.equals("区域")) {
                        areaRightList = vo;
                    } else if (vo.get(0).group_type.equals("地铁")) {
                        areaRightSubwayList = vo;
                    }
                }
            }
        }
        mAreaRightListLiveData.setValue(areaRightList);
        // The third column starts hidden until a second-column item is chosen.
        mAreaBizCircleLiveData.setValue(null);
    }

    /**
     * Builds one second-column list for a group. For example, children [A, B, C] under "区域" get
     * positions 0, 1, 2 with only A selected; under "地铁" none are selected.
     */
    private void initAreaSpecData(List<ConfigVo> children, String group_type) {
        if (CollectionUtil.isEmpty(children)) {
            return;
        }
        List<ConfigVo> tempList = new ArrayList<>();
        for (int j = 0; j < children.size(); j++) {
            ConfigVo contentListVo = children.get(j);
            contentListVo.group_type = group_type;
            contentListVo.position = j;
            if (j == 0) {
                if (group_type.equals("区域")) {
                    contentListVo.hasSelected = true;
                } else {
                    contentListVo.hasSelected = false;
                }
            } else {
                contentListVo.hasSelected = false;
            }
            tempList.add(contentListVo);

            // Only these two groups get third-column lists; children of any other group get none.
            if (group_type.equals("区域")) {//区域
                initBizCircleData(contentListVo, group_type);
            } else if (group_type.equals("地铁")) {//地铁
                initBizCircleData(contentListVo, group_type);
            }

        }

        // tempList is never empty here, because children was checked as non-empty above and each
        // child is added.
        if (CollectionUtil.isNotEmpty(tempList)) {
            areaFilterRightList.add(tempList);
        }
    }

    /**
     * When a second-column item has no children, a single preselected no-limit placeholder stands
     * in. Every item therefore owns exactly one non-empty third-column list, which keeps the
     * indexes of the nested lists equal to item positions.
     */
    private void initBizCircleData(ConfigVo rightVo, String group_type) {
        List<ConfigVo> tempList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(rightVo.children)) {
            for (int m = 0; m < rightVo.children.size(); m++) {
                ConfigVo bizCircleListVo = rightVo.children.get(m);
                bizCircleListVo.position = m;
                bizCircleListVo.group_type = group_type;
                bizCircleListVo.hasSelected = false;
                tempList.add(bizCircleListVo);
            }
        } else {
            ConfigVo noLimit = getNoLimitFilterBean();
            noLimit.group_type = group_type;
            tempList.add(noLimit);
        }

        if (CollectionUtil.isNotEmpty(tempList)) {
            if (group_type.equals("区域")) {
                areaFilterBizCircleList.add(tempList);
            } else if (group_type.equals("地铁")) {
                areaFilterSubwayList.add(tempList);
            }
        }
    }

    /**
     * A null argument is ignored. Otherwise the city fields are written into the shared request
     * before both loads start, and the two responses may arrive in either order.
     */
    public void initCity(MapInitBean currentInitBean) {
        if (currentInitBean != null) {
            mCurrentCity = currentInitBean;
            getHouseFilterRequest().cityCode = currentInitBean.cityId;
            getHouseFilterRequest().cityName = currentInitBean.cityName;
            getHouseFilterRequest().groupType = currentInitBean.groupType;
            getHouseFilterRequest().role = currentInitBean.role;
            loadAreaListData();
            loadFilterData();
        }
    }

    public MapInitBean getCurrentCity() {
        return mCurrentCity;
    }

    /**
     * Returns the group_type of the first third-column selection, otherwise that of the
     * second-column request, or "" when neither is set. It returns null only before any request
     * object exists.
     */
    public String getCurrentSelectedAreaName() {
        if (mSearchRequest == null) {
            return null;
        }

        if (mSearchRequest.mAreaBizCircleRequestList != null && !mSearchRequest.mAreaBizCircleRequestList.isEmpty()) {
            ConfigVo nameValueVo = mSearchRequest.mAreaBizCircleRequestList.get(0);
            if (nameValueVo != null) {
                return nameValueVo.group_type;
            }
        }
        if (mSearchRequest.mAreaRequest != null) {
            return mSearchRequest.mAreaRequest.group_type;
        }
        return "";
    }

    /**
     * position is the first-column index and position1 the second-column index. The shared request
     * is updated in place, so any field not written here keeps its value from earlier calls. The
     * return value is "位置", or "" when nothing is chosen or the choice is "不限".
     */
    public String getAreaFilterRequest(int position, int position1) {
        String label = "";
        String type = "";
        if (areaMiddleList != null && areaMiddleList.size() > position) {
            type = areaMiddleList.get(position).group_type;
        }
        mSearchRequest = getHouseFilterRequest();
        List<ConfigVo> selectedBizCircleList = new ArrayList<>();
        // The selected items of the current third-column list are copied into the request. When
        // none are selected, the list is cleared and every area third-column flag is reset.
        if (areaBizcircleList != null) {
            for (ConfigVo vo : areaBizcircleList) {
                if (vo.hasSelected) {
                    selectedBizCircleList.add(vo);
                }
            }
            if (CollectionUtil.isNotEmpty(selectedBizCircleList)) {
                mSearchRequest.mAreaBizCircleRequestList = selectedBizCircleList;
            } else {
                mSearchRequest.mAreaBizCircleRequestList = null;
                resetSelectBizCircleData();
            }
        }
        if (type.equals("区域")) {
            if (position1 == 0) {
                // The first "区域" item resets the third-column flags, but the list already copied
                // into the request is kept.
                resetSelectBizCircleData();
            }
            if (areaRightList != null && areaRightList.size() > position1) {
                mSearchRequest.mAreaRequest = areaRightList.get(position1);
            }
        } else if (type.equals("地铁")) {
            if (areaRightSubwayList != null && areaRightSubwayList.size() > position1) {
                // When no subway item is selected, the loop reaches the last index: it stores the
                // area item at position1 instead and returns "" without computing a label. For
                // example, with three unselected subway items, i reaches 2 and the method exits
                // there.
                for (int i = 0; i < areaRightSubwayList.size(); i++) {
                    if (areaRightSubwayList.get(i).hasSelected) {
                        break;
                    }
                    if (i == areaRightSubwayList.size() - 1) {//最后一个
                        if (areaRightList != null && areaRightList.size() > position1) {
                            mSearchRequest.mAreaRequest = areaRightList.get(position1);
                        }
                        return "";
                    }
                }
                mSearchRequest.mAreaRequest = areaRightSubwayList.get(position1);
            }
        }


        //因为只有地铁和区域
        if (mSearchRequest.mAreaRequest != null || CollectionUtil.isNotEmpty(mSearchRequest.mAreaBizCircleRequestList)) {
            // A "不限" area choice gives "" even when third-column items are also set; any other
            // choice gives "位置".
            if (mSearchRequest.mAreaRequest != null && mSearchRequest.mAreaRequest.name.equals("不限")) {
                label = "";
            } else {
                label = "位置";
            }
        }
        return label;
    }


    /**
     * Only the group at mPosition is acted on, and an out-of-range index does nothing. The second
     * column of that group and all of its third-column flags are cleared, so earlier picks do not
     * carry over.
     */
    public void firstFilterChange(int mPosition) {
        if (areaMiddleList != null && areaMiddleList.size() > mPosition) {
            //如果变了,需要重置3,4列表
            for (int i = 0; i < areaMiddleList.size(); i++) {
                if (i == mPosition) {
                    if (areaMiddleList.get(i).group_type.equals("区域")) {
                        if (areaRightList != null && areaRightList.size() > 0) {
                            for (ConfigVo configVo : areaRightList) {
                                configVo.hasSelected = false;
                            }
                        }
                        resetSelectBizCircleData();
                    } else if (areaMiddleList.get(i).group_type.equals("地铁")) {
                        if (areaRightSubwayList != null && areaRightSubwayList.size() > 0) {
                            for (ConfigVo vo : areaRightSubwayList) {
                                vo.hasSelected = false;
                            }
                        }
                        resetSelectSubwayData();
                    }
                }
            }
        }
    }


    /**
     * priceBean must not be null. The price list is stored even when it is empty or null, which
     * clears an earlier price choice, and "价格" is returned only for a non-empty list.
     */
    public String getPriceFilterRequest(MapPriceRequestBean priceBean) {
        String label = "";
        mSearchRequest = getHouseFilterRequest();
        if (CollectionUtil.isNotEmpty(priceBean.mList)) {
            label = "价格";
        }
        mSearchRequest.mPriceRequestList = priceBean.mList;
        return label;
    }

    /**
     * Same pattern as prices: the list always replaces the old one, and "居室" is returned only when
     * it is non-empty.
     */
    public String getRoomFilterRequest(List<ConfigVo> mRoomRequestList) {
        String label = "";
        mSearchRequest = getHouseFilterRequest();
        if (CollectionUtil.isNotEmpty(mRoomRequestList)) {
            label = "居室";
        }

        mSearchRequest.mRoomRequestList = mRoomRequestList;
        return label;
    }


    /**
     * The list always replaces the old one, and "更多" is returned only when it is non-empty.
     */
    public String getMoreFilterRequest(List<ConfigVo> mMoreRequestList) {
        String label = "";
        mSearchRequest = getHouseFilterRequest();
        if (CollectionUtil.isNotEmpty(mMoreRequestList)) {
            label = "更多";
        }
        mSearchRequest.mMoreRequestList = mMoreRequestList;
        return label;
    }

    /**
     * The label is the caller's name unchanged; there is no emptiness check here.
     */
    public String getDistanceFilterRequest(final String name, final List<ConfigVo> list) {
        mSearchRequest = getHouseFilterRequest();
        mSearchRequest.mDistanceRequestList = list;
        return name;
    }


    /**
     * mItemPosition indexes areaFilterRightList, not the first column. The first selected item is
     * used; if none is selected in an area list, the first item becomes selected. A subway list
     * with nothing selected leaves rightVo null, so the list is stored as the subway list and the
     * third column is hidden.
     */
    public void getAreaRightData(int mItemPosition) {
        ConfigVo rightVo = null;

        if (CollectionUtil.isEmpty(areaFilterRightList) || mItemPosition >= areaFilterRightList.size()) {
            return;
        }

        int positionContentVo = 0;

        List<ConfigVo> configVoList = areaFilterRightList.get(mItemPosition);
        if (CollectionUtil.isNotEmpty(configVoList)) {
            boolean hasContentVoSelected = false;
            for (int contentVoIndex = 0, size = configVoList.size(); contentVoIndex < size; contentVoIndex++) {
                ConfigVo contentVo = configVoList.get(contentVoIndex);
                if (contentVo.hasSelected) {
                    hasContentVoSelected = true;
                    rightVo = contentVo;
                    positionContentVo = contentVoIndex;
                    break;
                }
            }
            if (!hasContentVoSelected) {
                if (configVoList.get(0).group_type.equals("区域")) {
                    rightVo = configVoList.get(0);
                    positionContentVo = 0;
                    rightVo.hasSelected = true;
                }
            }
        }

        // A null rightVo also takes the else branch, so any list without a selected area item
        // becomes areaRightSubwayList.
        if (rightVo != null && "区域".equals(rightVo.group_type)) {
            areaRightList = configVoList;
            mAreaRightListLiveData.setValue(configVoList);
        } else {
            areaRightSubwayList = configVoList;
            mAreaRightListLiveData.setValue(configVoList);
        }
        // Groups other than "区域" and "地铁" leave the third column unchanged.
        if (rightVo != null) {
            if ("区域".equals(rightVo.group_type)) {//区域
                getAreaBizCircleData(rightVo.group_type, positionContentVo);
            } else if ("地铁".equals(rightVo.group_type)) {// 地铁
                getAreaBizCircleData(rightVo.group_type, positionContentVo);
            }
        } else {
            mAreaBizCircleLiveData.setValue(null);
        }
    }

    /**
     * Current third-column list and the two current second-column lists. They are references into
     * the nested lists, so flag changes made through them also change those nested lists.
     */
    private List<ConfigVo> areaBizcircleList = new ArrayList<>();
    private List<ConfigVo> areaRightList = new ArrayList<>();
    private List<ConfigVo> areaRightSubwayList = new ArrayList<>();

    /**
     * position is the second-column item's index. An index out of range hides the third column by
     * posting null. A group type other than "区域" or "地铁" changes nothing.
     */
    public void getAreaBizCircleData(String rightVoStr, int position) {
        // 第三列
        if (rightVoStr.equals("区域")) {
            if (CollectionUtil.isEmpty(areaFilterBizCircleList) || position >= areaFilterBizCircleList.size()) {
                mAreaBizCircleLiveData.setValue(null);
                return;
            }
            List<ConfigVo> bizCircleVoList = areaFilterBizCircleList.get(position);
            if (bizCircleVoList == null) {
                return;
            }
            areaBizcircleList = bizCircleVoList;
            // The first "区域" item still becomes areaBizcircleList, but the column is hidden; other
            // area items and every subway item show their list.
            if (("区域".equals(rightVoStr)) && position == 0) {
                mAreaBizCircleLiveData.setValue(null);
            } else {
                mAreaBizCircleLiveData.setValue(areaBizcircleList);
            }
        } else if (rightVoStr.equals("地铁")) {
            if (CollectionUtil.isEmpty(areaFilterSubwayList) || position >= areaFilterSubwayList.size()) {
                mAreaBizCircleLiveData.setValue(null);
                return;
            }
            List<ConfigVo> bizCircleVoList = areaFilterSubwayList.get(position);
            if (bizCircleVoList == null) {
                return;
            }
            areaBizcircleList = bizCircleVoList;
            if ("地铁".equals(rightVoStr)) {
                mAreaBizCircleLiveData.setValue(areaBizcircleList);
            } else {
                mAreaBizCircleLiveData.setValue(null);
            }
        }
    }

    /**
     * Always returns a non-null request, creating one on first use.
     */
    public MapHouseSearchRequest getHouseFilterRequest() {
        if (mSearchRequest == null) {
            mSearchRequest = new MapHouseSearchRequest();
        }
        return mSearchRequest;
    }

    public void resetHouseFilterRequest() {
        // The new request also drops the city fields set by initCity; they stay empty unless set
        // again.
        mSearchRequest = new MapHouseSearchRequest();
    }

    /**
     * Clears selection in every area third-column list, not only the one on screen.
     */
    public void resetSelectBizCircleData() {
        if (areaFilterBizCircleList != null && areaFilterBizCircleList.size() > 0) {
            for (List<ConfigVo> list : areaFilterBizCircleList) {
                for (ConfigVo nameValueVo : list) {
                    nameValueVo.hasSelected = false;
                }
            }
        }
    }

    /**
     * Same as resetSelectBizCircleData, for every subway third-column list.
     */
    public void resetSelectSubwayData() {
        if (areaFilterSubwayList != null && areaFilterSubwayList.size() > 0) {
            for (List<ConfigVo> list : areaFilterSubwayList) {
                for (ConfigVo nameValueVo : list) {
                    nameValueVo.hasSelected = false;
                }
            }
        }
    }

    /**
     * Selected placeholder with position 0. Its group_type is the "区域" string resource; callers
     * set their own group.
     */
    private ConfigVo getNoLimitFilterBean() {
        ConfigVo noLimit = new ConfigVo();
        noLimit.position = 0;
        noLimit.name = UIUtils.getString(R.string.map_house_new_filter_no_limit);
        noLimit.hasSelected = true;
        noLimit.group_type = UIUtils.getString(R.string.map_house_new_area);
        return noLimit;
    }

    /**
     * Reads mSearchRequest directly, so a request must already exist. mAreaRequest must also be
     * set whenever third-column items are selected. The isSearch flag is copied onto the result so
     * observers can tell which kind of call produced it.
     */
    public void getAreaLocation(boolean isSearch) {
        String areaName = "";
        String key = "";
        String parentName = "";

        if (CollectionUtil.isNotEmpty(mSearchRequest.mAreaBizCircleRequestList)) {
            if (mSearchRequest.mAreaBizCircleRequestList.size() == 1 && mSearchRequest.mAreaBizCircleRequestList.get(0).name.equals("不限")) {
                // A single "不限" item sends its own key and value.
                areaName = mSearchRequest.mAreaBizCircleRequestList.get(0).key;
                key = mSearchRequest.mAreaBizCircleRequestList.get(0).value;
            } else {
                // The key is taken from the first item, and the values of all items are joined
                // with commas, so values a, b, c become "a,b,c".
                areaName = mSearchRequest.mAreaBizCircleRequestList.get(0).key;
                for (int i = 0; i < mSearchRequest.mAreaBizCircleRequestList.size(); i++) {
                    key += mSearchRequest.mAreaBizCircleRequestList.get(i).value;
                    if (i < mSearchRequest.mAreaBizCircleRequestList.size() - 1) {
                        key += ",";
                    }
                }
            }
            // For subway choices, the first item's ext.lineId, when present, is sent as
            // parentName; otherwise parentName stays "".
            if (mSearchRequest.mAreaRequest.group_type.equals("地铁")) {
                if (mSearchRequest.mAreaBizCircleRequestList.get(0) != null && mSearchRequest.mAreaBizCircleRequestList.get(0).ext != null && mSearchRequest.mAreaBizCircleRequestList.get(0).ext.lineId != null) {
                    parentName = mSearchRequest.mAreaBizCircleRequestList.get(0).ext.lineId;
                }
            }
        } else if (mSearchRequest.mAreaRequest != null) {
            // With no third-column selection, the second-column item's key and value are sent
            // instead.
            areaName = mSearchRequest.mAreaRequest.key;
            key = mSearchRequest.mAreaRequest.value;
        }

        String cityId = mCurrentCity != null ? mCurrentCity.cityId : "";
        LeaseNetGenerator.createService(MapHouseNewApiService.class)
                .getMapAreaLocation(cityId, areaName, key, parentName).enqueue(new LinkCallbackAdapter<Result<MapHouseAreaLocationBean>>(LibConfig.getContext()) {
            @Override
            public void onResponse(Result<MapHouseAreaLocationBean> resultResult, Response<?> response, Throwable throwable) {
                super.onResponse(resultResult, response, throwable);
                if (dataCorrect && resultResult != null && resultResult.data != null) {
                    resultResult.data.isSearch = isSearch;
                    getAreaLocationLiveData().setValue(resultResult.data);
                } else {
                    // null is posted for both a bad result and an error, so observers can treat
                    // null as failure.
                    getAreaLocationLiveData().setValue(null);
                }
            }

            @Override
            public void onError(Throwable throwable, HttpCall call) {
                super.onError(throwable, call);
                getAreaLocationLiveData().setValue(null);
            }
        });
    }

    /**
     * 列表页筛选项埋点
     */
    public void getHouseFilterSelectString(String subEventKey, String areaName, MapHouseSearchRequest mSearchRequest) {
        // The parameter mSearchRequest hides the field of the same name, so only the passed
        // request is read and cleared. One tracking event is posted for each selected item of the
        // last changed filter type.
        String categoryName2 = "";
        String slotName = "";
        if (mSearchRequest != null && mSearchRequest.lastFilterType != null) {
            switch (mSearchRequest.lastFilterType) {
                case PRICE:
                    if (CollectionUtil.isNotEmpty(mSearchRequest.mPriceRequestList)) {
                        for (ConfigVo nameValueVo : mSearchRequest.mPriceRequestList) {
                            // A price item that carries data is reported as the custom slot "自定义";
                            // otherwise its own name is used.
                            if (nameValueVo.data != null) {
                                categoryName2 = "价格";
                                slotName = "自定义";
                            } else {
                                categoryName2 = "价格";
                                slotName = nameValueVo.name;
                            }
                            HouseDigStaticsManager.postMapHouseFilterModuleClick(subEventKey, areaName, categoryName2, slotName);
                        }
                    }
                    break;
                case MORE:
                    if (CollectionUtil.isNotEmpty(mSearchRequest.mMoreRequestList)) {
                        for (ConfigVo nameValueVo : mSearchRequest.mMoreRequestList) {
                            // Each "more" category is reported by its own name, with one event for
                            // each selected child.
                            if (nameValueVo != null && CollectionUtil.isNotEmpty(nameValueVo.children)) {
                                categoryName2 = nameValueVo.name;
                                for (ConfigVo vo : nameValueVo.children) {
                                    if (vo.data != null) {
                                        slotName = "自定义";
                                    } else {
                                        slotName = vo.name;
                                    }
                                    HouseDigStaticsManager.postMapHouseFilterModuleClick(subEventKey, areaName, categoryName2, slotName);
                                }
                            }
                        }
                    }
                    break;
                case ROOM:
                    if (CollectionUtil.isNotEmpty(mSearchRequest.mRoomRequestList)) {
                        for (ConfigVo nameValueVo : mSearchRequest.mRoomRequestList) {
                            // Room choices post one event per child, using the parent's name as
                            // the category.
                            if (nameValueVo != null && CollectionUtil.isNotEmpty(nameValueVo.children)) {
                                categoryName2 = nameValueVo.name;
                                for (ConfigVo vo : nameValueVo.children) {
                                    slotName = vo.name;
                                    HouseDigStaticsManager.postMapHouseFilterModuleClick(subEventKey, areaName, categoryName2, slotName);
                                }
                            }
                        }
                    }
                    break;
            }
            // Cleared for every type, including ones without a case above, so the same change is
            // not reported twice.
            mSearchRequest.lastFilterType = null;
        }
    }


}
