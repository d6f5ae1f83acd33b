/*
 * Central facade that Android screens call for settings, accounts, roles, scale readings and trend
 * data, backed by one PrefsUtil store and several table helpers fetched once in the constructor. A
 * new reading becomes a RoleDataInfo, is saved by storeRoleData, and that save recomputes the
 * per-day average row through parseLocalTrendData, compute and the day table. Trend queries read
 * the day or week tables and lay the rows into fixed-size float arrays for charts. Role, account
 * and current-scale state live in preferences, so methods such as hasMainRole, isVisitor and
 * isAccountLogined depend on what setMainRole, setAccount and creatVisitorAccount stored before.
 */
package com.solbevio.code.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solbevio.btlib.model.device.CsFatScale;
import com.solbevio.btlib.util.CsBtUtil_v11;
import com.solbevio.code.R;
import com.solbevio.code.db.DBUtil;
import com.solbevio.code.db.RemindWeightDBUtil;
import com.solbevio.code.db.RoleDBUtil;
import com.solbevio.code.db.RoleDataDBUtil;
import com.solbevio.code.db.RoleDataDayDBUtil;
import com.solbevio.code.db.RoleDataWeekDBUtil;
import com.solbevio.code.db.TimerDBUtil;
import com.solbevio.code.util.CacheUtil;
import com.solbevio.code.util.LogUtil;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.mode.AccountInfo;
import com.solbevio.mode.CategoryInfo;
import com.solbevio.mode.HeadInfo;
import com.solbevio.mode.RemindeWeightTimeInfo;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.mode.ScaleInfo;
import com.solbevio.mode.TimerInfo;
import com.solbevio.mode.json.JsonCategoryInfo;
import com.solbevio.mode.json.JsonProductInfo;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 核心逻辑
 *
 */
public class DataEngine {
    /**
     * Log tag, the simple class name, used by getRoleId when it logs the id it hands out.
     */
    private final static String TAG = DataEngine.class.getSimpleName();

    private RoleDBUtil mRoleDBUtil;
    private RoleDataDBUtil mRoleDataDBUtil;
    private RoleDataDayDBUtil mRoledataDayDBUtil;
    private RoleDataWeekDBUtil mRoleDataWeekDBUtil;
    private PrefsUtil mPrefsUtil;

    /**
     * Lazily created shared instance returned by getInstance; every caller after the first gets
     * the same object and the same helpers.
     */
    private static DataEngine instance;
    /**
     * Always the application context when built through getInstance, used for string resources,
     * locale and package information.
     */
    private Context context;

    private StandardUtil mStandardUtil;
    private CacheUtil mCacheUtil;
    private TimerDBUtil mTimerDBUtil;
    private RemindWeightDBUtil mRemindWeightDBUtil;

    /**
     * Fetches every storage and calculation helper up front so that later methods only delegate;
     * each helper is itself obtained through its own getInstance.
     */
    public DataEngine(Context context) {
        this.context = context;
        mPrefsUtil = PrefsUtil.getInstance(this.context);
        mRoleDataDBUtil = RoleDataDBUtil.getInstance(context);
        mRoledataDayDBUtil = RoleDataDayDBUtil.getInstance(context);
        mRoleDataWeekDBUtil = RoleDataWeekDBUtil.getInstance(context);
        mRoleDBUtil = RoleDBUtil.getInstance(context);
        mStandardUtil = StandardUtil.getInstance(context);
        mCacheUtil = CacheUtil.getInstance(context);
        mTimerDBUtil = TimerDBUtil.getInstance(context);
        mRemindWeightDBUtil = RemindWeightDBUtil.getInstance(context);
    }

    /**
     * Creates the instance on first use with the application context rather than the caller's
     * context, so a short-lived Activity passed here is not kept alive by the static field.
     */
    public static DataEngine getInstance(Context context) {
        if (instance == null) {
            instance = new DataEngine(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 判断当前是否为中文语言
     * @return
     */
    public boolean isChinese(){
        // Compares display-language names rather than locale codes, so the result is true only
        // when the current locale's language shows under the same name as Locale.CHINESE does.
        String localLan = context.getResources().getConfiguration().locale.getDisplayLanguage();
        return localLan.equals(Locale.CHINESE.getDisplayLanguage());
    }

    /**
     * 云端类别数据，本地缓存
     * @param categoryInfo
     */
    public void setJsonCategoryInfo(JsonCategoryInfo categoryInfo){
        mPrefsUtil.setCategoryInfo(categoryInfo);
    }

    /**
     * 获取云端类别数据
     * @return
     */
    public JsonCategoryInfo getJsonCategoryInfo(){
        return mPrefsUtil.getCategoryInfo();
    }

    /**
     * Returns the category ids as strings in the cached order; the list is empty when no category
     * info is cached or its category list is null.
     */
    public ArrayList<String> getCategories(){
        JsonCategoryInfo jsonCategoryInfo = getJsonCategoryInfo();
        ArrayList<String> categories = new ArrayList<>();
        if(jsonCategoryInfo!=null) {
            ArrayList<CategoryInfo> categoryInfos = jsonCategoryInfo.getCate();
            if(categoryInfos!=null) {
                for (int i = 0; i < categoryInfos.size(); i++) {
                    // Inserting at index i on a list that already holds i items is the same as
                    // appending, so order follows the cached list.
                    categories.add(i, categoryInfos.get(i).getId() + "");
                }
            }
        }
        return categories;
    }

    /**
     * 云端类别数据转换成Map对象
     * @return
     */
    public Map<String, Map<String,Object>> onCategoryInfo(){
        // Builds one entry per category keyed by its id as a string; the method returns null
        // rather than an empty map when nothing is cached.
        JsonCategoryInfo categoryInfo = getJsonCategoryInfo();
        Map<String, Map<String,Object>> map=null;
        if (categoryInfo==null){
            return map;
        }

        ArrayList<CategoryInfo> categoryInfos = categoryInfo.getCate();
        map = new HashMap<String, Map<String, Object>>();
        for (int i=0;i<categoryInfos.size();i++) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            CategoryInfo info = categoryInfos.get(i);
            map1.put("color",info.getBgcolor());
            // Every category starts unchecked; callers toggle this flag in the returned map.
            map1.put("checked",false);
            // The title language is chosen per category by isChinese, so all entries use the
            // Chinese title in a Chinese locale and the English title otherwise.
            if(isChinese()) {
                map1.put("title", info.getTitle());
            }else {
                map1.put("title", info.getTitle_en());
            }
            map.put(info.getId() + "", map1);
        }
        return map;
    }

    public void setNetworkState(int i){
        mPrefsUtil.setNetworkState(i);
    }

    public int getNetworkState(){
        return mPrefsUtil.getNetworkState();
    }

    /**
     * 云端产品数据，本地缓存
     * @param productMap
     */
    public void setProductMap(Map<String, JsonProductInfo> productMap) {
        mPrefsUtil.setProductMap(productMap);
    }

    /**
     * 获取云端产品数据的Map映射
     * @return
     */
    public Map<String, JsonProductInfo> getProductMap() {
        return mPrefsUtil.getProductMap();
    }

    /**
     * 获取该秤对应的厂商ID
     * @return
     */
    public int getCompanyId(){
        // Looks up the product record for the current scale's product id in the cached product
        // map.
        JsonProductInfo jsonProductInfo = getProductMap().get(getScale().getProduct_id());
        if (jsonProductInfo==null){
            // Falls back to company id 1 when the current scale's product is not in the cached
            // map.
            return 1;
        }
        return jsonProductInfo.getCompany_id();
    }

    /**
     * 存储称重提醒时间到本地数据库
     * @param remindWeightTimeInfos
     * @param AccountId
     */
    public void storeRemindWeightTime(ArrayList<RemindeWeightTimeInfo> remindWeightTimeInfos,int AccountId) {
        // With no reminders given, three default reminders are created, ids 1 to 3 at 08:00, 12:00
        // and 18:00, each closed (is_open 0).
        if(remindWeightTimeInfos == null || remindWeightTimeInfos.size() == 0){
            remindWeightTimeInfos = new ArrayList<>();
            RemindeWeightTimeInfo timeInfo = new RemindeWeightTimeInfo();
            timeInfo.setIs_open(0);
            timeInfo.setId(1);
            timeInfo.setRemind_time("08:00");
            remindWeightTimeInfos.add(timeInfo);

            timeInfo = new RemindeWeightTimeInfo();
            timeInfo.setIs_open(0);
            timeInfo.setId(2);
            timeInfo.setRemind_time("12:00");
            remindWeightTimeInfos.add(timeInfo);

            timeInfo = new RemindeWeightTimeInfo();
            timeInfo.setIs_open(0);
            timeInfo.setId(3);
            timeInfo.setRemind_time("18:00");
            remindWeightTimeInfos.add(timeInfo);
        }
        // Every reminder, supplied or default, is stamped with the given account id before it is
        // written.
        for (int i=0;i<remindWeightTimeInfos.size();i++){
            remindWeightTimeInfos.get(i).setAccount_id(AccountId);

            mRemindWeightDBUtil.createWeightRemind(remindWeightTimeInfos.get(i));
        }
    }

    public ArrayList<TimerInfo> getAllTimer(){
        return mTimerDBUtil.findWeightRemindAll();
    }

    /**
     * 当闹钟已经同步
     *
     * @param id
     * @return
     */
    public int updateTimerSyncFlag(int id ) {
        return mTimerDBUtil.modifyRemindSyncFlag(id);
    }

    /**
     * 得到一个没有同步的闹钟
     * @return
     */
    public TimerInfo getOneUnSyncRemindInfo() {
        return mTimerDBUtil.findOneUnSyncReminder();
    }

    /**
     * 重置已经同步过的闹钟状态
     */
    public void resetReminderSyncFlag(){
        mTimerDBUtil.resetReminderSyncFlag();
    }

    /**
     * 初始化闹钟数据
     */
    public void initTimerData() {
        // Seeds timers only when the timer table is empty, so calling this on every start does not
        // create duplicates.
        if (mTimerDBUtil.findWeightRemindAll().size() ==0) {
            // 当前时间
            Calendar mCalendar = Calendar.getInstance();
            // A single TimerInfo is reused: the fields are set once and only the timer id changes
            // between the five writes, ids 0 to 4, all closed, unsynced, looping every day at
            // 00:00.
            TimerInfo  mTimerInfo = new TimerInfo();
            mTimerInfo.setTimerId(0);
            mTimerInfo.setOpen(false);
            mTimerInfo.setSynch(false);
            mTimerInfo.setLoop(true);
            mTimerInfo.setTimerType(TimerInfo.TimerType.EVERYDAY);
            mTimerInfo.setYear(mCalendar.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, so 1 is added to store a month in the range 1 to 12.
            mTimerInfo.setMonth((byte)(mCalendar.get(Calendar.MONTH) + 1));
            mTimerInfo.setDay((byte)mCalendar.get(Calendar.DATE));
            mTimerInfo.setHour((byte)0);
            mTimerInfo.setMinute((byte)0);
            mTimerDBUtil.createWeightRemind(mTimerInfo);
            mTimerInfo.setTimerId(1);
            mTimerDBUtil.createWeightRemind(mTimerInfo);
            mTimerInfo.setTimerId(2);
            mTimerDBUtil.createWeightRemind(mTimerInfo);
            mTimerInfo.setTimerId(3);
            mTimerDBUtil.createWeightRemind(mTimerInfo);
            mTimerInfo.setTimerId(4);
            mTimerDBUtil.createWeightRemind(mTimerInfo);
        }
    }

    /////////////////////////////以下为本地设置信息：单位、状态

    /**
     * 配置重量单位
     * @param i
     */
    public void setWeightUnit(int i){
        mPrefsUtil.setIntWeightUnit(i);
    }

    /**
     * 获取重量单位
     * @return
     */
    public int getWeightUnit(){
        return mPrefsUtil.getIntWeightUnit();
    }

    /**
     * 配置长度单位
     * @param i
     */
    public void setLengthUnit(int i){
        mPrefsUtil.setIntLengthUnit(i);
    }

    /**
     * 获取长度单位
     * @return
     */
    public int getLengthUnit(){
        return mPrefsUtil.getIntLengthUnit();
    }

    /**
     * 设置蓝牙状态
     * @param i
     */
    public void setBluetoothState(int i){
        mPrefsUtil.setBluetoothState(i);
    }

    /**
     * 获取蓝牙状态
     * @return
     */
    public boolean isBluetoothBounded(){
        // Only STATE_BLUETOOTH_BOUND counts as bound; any other stored state returns false.
        return mPrefsUtil.getBluetoothState()==PrefsUtil.STATE_BLUETOOTH_BOUND;
    }

    /**
     * 是否第一次打开APP
     * @return
     */
    public boolean isOpenAppFirst(){
        // Reads the same app-state preference that setAppOpened and setAppLogined write, so
        // whichever was written last decides the result here and in isLoginFirst.
        return mPrefsUtil.getAppstate()==PrefsUtil.STATE_DEFAULT;
    }

    /**
     * 设置APP被第一次打开
     */
    public void setAppOpened(){
        mPrefsUtil.setAppstate(PrefsUtil.STATE_OPEN_APP_FIRST);
    }

    /**
     * 是否第一次登录APP
     * @return
     */
    public boolean isLoginFirst(){
        // Returns true for every app state except STATE_LOGIN_APP_FIRST, which only setAppLogined
        // writes.
        return mPrefsUtil.getAppstate() != PrefsUtil.STATE_LOGIN_APP_FIRST;
    }

    /**
     * 设置APP被第一次登录
     */
    public void setAppLogined(){
        mPrefsUtil.setAppstate(PrefsUtil.STATE_LOGIN_APP_FIRST);
    }

    ////////////////////////// 以下为关于用户角色本地存储
    /**
     * 设置当前角色
     *
     * @param roleInfo
     */
    public void setRole(RoleInfo roleInfo) {
        mPrefsUtil.setRoleInfo(roleInfo);
    }

    /**
     * 返回目前正使用的角色
     *
     * @return
     */
    public RoleInfo getCurRole(){ return mPrefsUtil.getRoleInfo(); }


    /**
     * 设置主账号角色
     *
     * @param role
     */
    public void setMainRole(RoleInfo role) {
        mPrefsUtil.setMainRoleInfo(role);
    }

    /**
     * 得到一个可用的角色id
     *
     * @return
     */
    public int getRoleId() {
        // The last handed-out id is kept as a string in preferences; the next candidate is that id
        // plus one, advanced past any id already used by a role and then saved back. Example: last
        // id 3 with roles 4 and 5 present gives candidates 4, 5, then 6, so 6 is returned and
        // stored.
        int id =  Integer.parseInt(mPrefsUtil.getLastRoleId()) + 1;
        id = getWhileId(id);
        LogUtil.i(TAG, "可用Id为 id=" + id);
        mPrefsUtil.setLastRoleId(id + "");
        return id;
    }

    /**
     * Recursively steps upward until judgeIdExist reports a free id, wrapping to 1 right after an
     * increment reaches 255. A free candidate of 255 coming straight from getRoleId is returned as
     * is, since the wrap check only runs after an increment.
     */
    public int getWhileId(int id) {
        if (judgeIdExist(id)) {
            id++;
            if (id == 255) {
                // 循环到255之后从1开始
                id = 1;
            }
            return getWhileId(id);
        } else {
            return id;
        }
    }


    /**
     * 验证当前ID是否存在
     *
     * @param tempId
     * @return true代表存在，flase代表不存在
     */
    public boolean judgeIdExist(int tempId) {
        // Scans the whole role list on each call, so getWhileId reads all roles once per candidate
        // it tries.
        boolean result = false;
        ArrayList<RoleInfo> roleInfos = findRoleALL();
        for (RoleInfo s : roleInfos) {
            if (s.getId() == tempId) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 返回主账号角色
     *
     * @return
     */
    public RoleInfo getMainRole() {
        return mPrefsUtil.getMainRoleInfo();
    }

    public boolean hasMainRole() {
        // A stored main role with id 0 means no main role; creatVisitorAccount uses this check
        // before writing the visitor role.
        return getMainRole().getId() != 0;
    }

    /**
     * 当前用户是否为游客
     *
     * @return
     */
    public boolean isVisitor() {
        // Visitor mode is marked by main role id -1, the id creatVisitorAccount gives its role.
        return getMainRole().getId() == -1;
    }

    public boolean isMainRole(RoleInfo roleInfo) {
        // Compares ids only, so any RoleInfo with the main role's id matches, whatever its other
        // fields.
        return getMainRole().getId() == roleInfo.getId();
    }

    /**
     * 通过某一个角色的Id查找该角色的详细信息
     *
     * @param roleId
     * @return
     */
    public RoleInfo findRole(int roleId) {
        return mRoleDBUtil.findRoleById(roleId);
    }

    /**
     * 将角色存储到本地
     *
     * @param roleInfo
     */
    public void storeRole(RoleInfo roleInfo) {
        mRoleDBUtil.createRole(roleInfo);
    }

    public void updateRole(RoleInfo role) {
        mRoleDBUtil.modifyRole(role);
    }

    /**
     * 云端角色更新本地角色方案
     * 
     * @param roles
     */
    public void updateRoles(List<RoleInfo> roles) {
        // An empty or null server list leaves local roles untouched, so no local role is deleted
        // in that case.
        if(roles==null || roles.size()==0) return;

        // First pass: every local role whose id is missing from the server list is collected for
        // deletion.
        ArrayList<RoleInfo> localRoles = findRoleALL();
        ArrayList<RoleInfo> deleteRoles = new ArrayList<>();
        for(int i=0;i<localRoles.size();i++){
            boolean has = false;
            RoleInfo roleInfo = localRoles.get(i);
            for (int j=0;j<roles.size();j++){
                // While scanning, the stored main role is replaced by the server copy with the
                // same id, so the preference picks up server-side edits.
                if(roles.get(j).getId()==getMainRole().getId()) setMainRole(roles.get(j));
                if(roleInfo.getId() == roles.get(j).getId()) has = true;
            }
            if(!has)deleteRoles.add(roleInfo);
        }

        // Deleted roles take their raw, day and week data with them through clearRoleAndRoleData.
        if(deleteRoles.size()>0)
            for(RoleInfo role:deleteRoles){
                clearRoleAndRoleData(role);
            }

        // Upsert by id: roles unknown locally are created and known ones are modified.
        for (RoleInfo role:roles){
            if(findRole(role.getId())==null) storeRole(role);
            else updateRole(role);
        }
    }

    /**
     * 根据账号id查找账号下所有角色
     *
     * @return
     */
    public ArrayList<RoleInfo> findRoles() {
        // Drops the first role returned by findRoleALL and returns the rest; returns null, not an
        // empty list, when there are no roles.
        ArrayList<RoleInfo> roleInfos = findRoleALL();
        if (roleInfos != null && roleInfos.size() > 0) {
            roleInfos.remove(0);
        } else {
            roleInfos = null;
        }
        return roleInfos;
    }

    /**
     * 获取所有角色
     *
     * @return
     */
    public ArrayList<RoleInfo> findRoleALL() {
        return mRoleDBUtil.findRoleAllByAccountId();
    }

    public ArrayList<RoleInfo> findRoleByListId(ArrayList<Integer> rolesId) {
        ArrayList<RoleInfo> roleInfo = mRoleDBUtil.findRoleByIdList(rolesId);
        return roleInfo;
    }

    public void clearRoleAndRoleData(RoleInfo roleInfo) {
        // The role row is removed first, then, if it was the current role, the current role falls
        // back to the stored main role, and finally its raw, per-day and per-week data are
        // removed.
        mRoleDBUtil.removeRole(roleInfo);
        if(roleInfo.getId()==mPrefsUtil.getRoleInfo().getId())
            mPrefsUtil.setRoleInfo(mPrefsUtil.getMainRoleInfo());
        mRoleDataDBUtil.removeRoleDataByRoleId(roleInfo.getId());
        mRoledataDayDBUtil.removeRoleDataDay(roleInfo.getId());
        mRoleDataWeekDBUtil.removeRoleDataWeekByRoleId(roleInfo.getId());
    }

    /**
     * 单独称量成功后 新建一个角色数据
     * @param value
     * @param scaleValue
     * @param scaleProperty
     * @param curRole
     * @return
     */
    public RoleDataInfo onMatchWeight(float value, String scaleValue, byte scaleProperty, RoleInfo curRole){
        // Builds a reading for the given role without saving it, with product id 0, the current
        // time and a BMI from the role's height.
        RoleDataInfo roleDataInfo = new RoleDataInfo();
        roleDataInfo.setWeight(value);
        roleDataInfo.setScaleWeight(scaleValue);
        roleDataInfo.setScaleProperty(scaleProperty);
        roleDataInfo.setProductid(0);
        roleDataInfo.setWeight_time(TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        roleDataInfo.setRole_id(curRole.getId());

        float bmi = mStandardUtil.getBMI(curRole.getHeight(), roleDataInfo.getWeight());

        // BMI is capped at 40, so a computed 43.2 is stored as 40; the same cap appears in the
        // other reading builders.
        if(bmi>40)bmi=40;
        roleDataInfo.setBmi(bmi);
        return roleDataInfo;
    }

    /**
     * 获取当前角色称量数据
     */
    public RoleDataInfo getRoleData(){
        return mPrefsUtil.getRoleData();
    }

    public void setRoleData(RoleDataInfo roleDataInfo){
        mPrefsUtil.setRoleData(roleDataInfo);
    }

    /**
     * 重载查询方法，找刚好受此查询条件的数据
     *
     * @return
     */
    public List<RoleDataInfo> findRoleDataWithArgs(int start, int end) {
        // Range query for the current role only; start and end are passed to the data table
        // unchanged.
        return mRoleDataDBUtil.findRoleDataAllByRoleId(getCurRole().getId(), start, end);
    }

    /**
     * 查找roleId的角色的最后一条数据
     * @return
     */
    public RoleDataInfo findRoleLastData(int roleId) {
        return mRoleDataDBUtil.findRoleLastData(roleId);
    }

    /**
     * 添加称量记录 即数据库存储新建一条数据
     * @param value
     * @param scaleValue
     * @param scaleProperty
     */
    public RoleDataInfo onAddWeight(float value, String scaleValue, byte scaleProperty, RoleInfo curRole){
        // Same record as onMatchWeight but with product id 101, and it is also cached as the
        // current reading and saved.
        RoleDataInfo roleDataInfo = new RoleDataInfo();
        roleDataInfo.setWeight(value);
        roleDataInfo.setScaleWeight(scaleValue);
        roleDataInfo.setScaleProperty(scaleProperty);
        roleDataInfo.setProductid(101);
        roleDataInfo.setWeight_time(TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        roleDataInfo.setRole_id(curRole.getId());

        float bmi = mStandardUtil.getBMI(curRole.getHeight(), roleDataInfo.getWeight());

        if(bmi>40)bmi=40;
        roleDataInfo.setBmi(bmi);

        // Caches the reading in preferences first, then saves it, which also recomputes that day's
        // average row.
        setRoleData(roleDataInfo);
        storeRoleData(roleDataInfo);
        return roleDataInfo;
    }

    /**
     * 根据roleId查找所有称量数据 然后转换成画趋势图所用的数据结构
     *
     * @param dataMap
     * @param tabType
     * @param roleId
     * @param from_time
     * @param to_time
     * @return
     */
    public List<RoleDataInfo> findRoleDataWithArgs(Map<String, List<float[]>> dataMap, int tabType, int roleId, String from_time, String to_time) {
        // Fills dataMap under the from_time key with chart arrays from the day table (tab 0: 7
        // slots, tab 1: one slot per day of the month) or the week table (tab 2: 13 slots). A
        // period with no rows is stored as a null value, and any other tab type leaves the map
        // alone and returns null.
        List<RoleDataInfo> RoleDataInfos = null;
        if (tabType == 0) {
            RoleDataInfos = mRoledataDayDBUtil.findRoleDataDayBetweenTime(
                    roleId, from_time, to_time);

            if (RoleDataInfos.size() > 0) {
                dataMap.put(from_time, onTrendRoleDataItem(RoleDataInfos, 7, tabType));
            } else {
                dataMap.put(from_time, null);
            }

        } else if (tabType == 1) {
            RoleDataInfos = mRoledataDayDBUtil.findRoleDataDayBetweenTime(
                    roleId, from_time, to_time);

            if (RoleDataInfos.size() > 0) {
                // The slot count is the number of days TimeUtil reports for the month starting at
                // from_time.
                dataMap.put(from_time, onTrendRoleDataItem(RoleDataInfos, TimeUtil.getDaysWithDate(from_time), tabType));
            } else {
                dataMap.put(from_time, null);
            }

        } else if (tabType == 2) {
            RoleDataInfos = mRoleDataWeekDBUtil
                    .findRoleDataWeekBetweenTime(roleId,
                            from_time, to_time);

            if (RoleDataInfos.size() > 0) {
                dataMap.put(from_time, onTrendRoleDataItem(RoleDataInfos, 13, tabType));
            } else {
                dataMap.put(from_time, null);
            }

        }

        return RoleDataInfos;
    }

    /**
     * 根据某一往期查找称量数据 然后转换成画趋势图所用的数据结构
     *
     * @param dataMap
     * @param tabType
     * @param roleDataInfos
     */
    public void findRoleDataWithArgs(Map<String, List<float[]>> dataMap, int tabType, ArrayList<RoleDataInfo> roleDataInfos) {

        // Same chart layout as the query overload, but for records already in hand; the map key is
        // the start of the week or month that contains the first record's time, and nothing is
        // added when the list is empty.
        if (tabType == 0) {
            if (roleDataInfos.size() > 0) {
                String currentTime = roleDataInfos.get(0).getWeight_time();
                String[] dates = TimeUtil.getWeekDateRange(currentTime);
                dataMap.put(dates[0], onTrendRoleDataItem(roleDataInfos, 7, tabType));
            }
        } else if (tabType == 1) {
            if (roleDataInfos.size() > 0) {
                String currentTime = roleDataInfos.get(0).getWeight_time();
                String[] dates = TimeUtil.getMonthDateRange(currentTime);
                dataMap.put(dates[0], onTrendRoleDataItem(roleDataInfos,TimeUtil.getDaysWithDate(dates[0]), tabType));

            }
        } else if (tabType == 2) {
            if (roleDataInfos.size() > 0) {
                String currentTime = roleDataInfos.get(0).getWeight_time();
                String[] dates = TimeUtil.getMonthDateRange(currentTime);
                // Tab 2 keys by month range start like tab 1 but lays the records into 13 slots.
                dataMap.put(dates[0], onTrendRoleDataItem(roleDataInfos,13, tabType));

            }
        }
    }

    /**
     * 转换趋势图所需要的数据结构
     *
     * @param roleDataInfos
     * @param tabType
     * @return
     */
    private List<float[]> onTrendRoleDataItem(List<RoleDataInfo> roleDataInfos, int count, int tabType) {
        // Turns records into eight parallel per-slot arrays; each record picks a slot from its
        // time, and a later record in the same slot overwrites an earlier one. Slots with no
        // record stay 0.
        int index = 0;

        float[] weight = new float[count];// 称重数据
        float[] BMI = new float[count];// BMI数据
        float[] axgune = new float[count];// 脂肪数据
        float[] muscle = new float[count];// 肌肉量数据
        float[] osseous = new float[count];// 骨骼量数据
        float[] viscera = new float[count];// 内脏脂肪数据
        float[] waterContent = new float[count];// 体内含水率数据
        float[] metabolism = new float[count];//基础代谢率数据

        for (int i = 0; i < roleDataInfos.size(); i++) {
            RoleDataInfo item = roleDataInfos.get(i);
            if (tabType == 0) {
                // Timestamp.valueOf accepts only the yyyy-MM-dd HH:mm:ss form, so the stored
                // weight time is passed through TimeUtil.dateFormatChange before parsing.
                Timestamp ts = Timestamp.valueOf(TimeUtil
                        .dateFormatChange(item.getWeight_time(),
                                "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"));
                // Weekly view: getDay gives the day of the week with Sunday as 0, so a Wednesday
                // record lands in slot 3 of 7.
                index = ts.getDay();
            } else if (tabType == 1) {
                Timestamp ts = Timestamp.valueOf(TimeUtil
                        .dateFormatChange(item.getWeight_time(),
                                "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"));
                // Monthly view: day of month minus one, so the 1st fills slot 0.
                index = ts.getDate() - 1;
            } else if (tabType == 2) {
                index = TimeUtil.getQuarterWeekIndex(item.getWeight_time());
            }
            // Negative indexes are skipped, and indexes past the end are clamped to the last slot;
            // with count 30, the 31st (index 30) lands in slot 29.
            if (index >= 0) {
                if (index >= count) {
                    index = count - 1;
                }
                weight[index] = item.getWeight();
                axgune[index] = item.getAxunge();
                muscle[index] = item.getMuscle();
                osseous[index] = item.getBone();
                viscera[index] = item.getViscera();
                waterContent[index] = item.getWater();
                metabolism[index] = item.getMetabolism();
                BMI[index] = item.getBmi();
            }
        }

        // List order is weight, BMI, fat, viscera, muscle, bone, water, metabolism; consumers read
        // by position, so this order must stay as is.
        List<float[]> list = new ArrayList<float[]>();
        list.add(weight);
        list.add(BMI);
        list.add(axgune);
        list.add(viscera);
        list.add(muscle);
        list.add(osseous);
        list.add(waterContent);
        list.add(metabolism);
        return list;
    }

    /**
     * 存储数据 缓存到本地
     *
     * @param roleDataInfo
     */
    public void storeRoleData(RoleDataInfo roleDataInfo) {
        // Saves the raw reading and then recomputes the day average for its date, so the day table
        // stays in step with raw data.
        mRoleDataDBUtil.createRoleData(roleDataInfo);
        parseLocalTrendData(roleDataInfo);
    }

    /**
     * 生成体重和BMI的报告数据
     * @param roleDataInfo
     * @return
     */
    private ArrayList<Map<String,Object>> forWeightDate(RoleDataInfo roleDataInfo){
        // The BMI level is used for both the weight entry and the BMI entry, so both rows show the
        // same status.
        int level= StandardUtil.getBmiLevel(roleDataInfo);

        ArrayList<Map<String, Object>> dataMaps = new ArrayList<Map<String,Object>>();

        // The report label is the weight string resource filled with the current unit's name.
        String weightName = String.format(context.getString(R.string.reportWeight),context.getString(mStandardUtil.getWeightExchangeUnit()));
        dataMaps.add(onStandard4forWeight(weightName, mStandardUtil.getWeightExchangeValue(roleDataInfo.getWeight(),roleDataInfo.getScaleWeight(), roleDataInfo.getScaleProperty()), level));

        dataMaps.add(onStandard4(context.getString(R.string.reportBmi),roleDataInfo.getBmi(), level));
        return dataMaps;
    }

    /**
     * 分为肥胖、超重、正常、偏瘦，4种状态
     *
     * @param name
     * @param value
     * @return
     */
    private Map<String,Object> onStandard4(String name, float value,int level){
        // Builds one report row with keys name, value, standardName and standardImage; level 1 to
        // 4 maps to slim, standard, extra baggage and obesity with their images.
        String standardName=null;
        int standardImageid=0;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);

        // A value of exactly 0 is shown as the no-data string, so the value entry holds either
        // that string or a Float.
        map.put("value", value==0?context.getString(R.string.reportNoData): value);

        // A level outside 1 to 4 leaves standardName null and the image id 0.
        switch (level) {
            case 1:
                standardName = context.getString(R.string.reportSlim);
                standardImageid = R.mipmap.roledata_tag4;
                break;
            case 2:
                standardName = context.getString(R.string.reportStandard);
                standardImageid = R.mipmap.roledata_tag2;
                break;
            case 3:
                standardName = context.getString(R.string.reportExtraBaggage);
                standardImageid = R.mipmap.roledata_tag3;
                break;
            case 4:
                standardName = context.getString(R.string.reportObesity);
                standardImageid = R.mipmap.roledata_tag1;
                break;
        }
        map.put("standardName", standardName);
        map.put("standardImage", standardImageid);
        return map;
    }

    /**
     * 分为肥胖、超重、正常、偏瘦，4种状态
     *
     * @param name
     * @param value
     * @return
     */
    private Map<String,Object> onStandard4forWeight(String name, String value,int level){
        // Same mapping as onStandard4, but the value is an already formatted string and a 0 value
        // gets no no-data replacement.
        String standardName=null;
        int standardImageid=0;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        map.put("value", value);

        switch (level) {
            case 1:
                standardName = context.getString(R.string.reportSlim);
                standardImageid = R.mipmap.roledata_tag4;
                break;
            case 2:
                standardName = context.getString(R.string.reportStandard);
                standardImageid = R.mipmap.roledata_tag2;
                break;
            case 3:
                standardName = context.getString(R.string.reportExtraBaggage);
                standardImageid = R.mipmap.roledata_tag3;
                break;
            case 4:
                standardName = context.getString(R.string.reportObesity);
                standardImageid = R.mipmap.roledata_tag1;
                break;
        }
        map.put("standardName", standardName);
        map.put("standardImage", standardImageid);
        return map;
    }
    /**
     * 分为偏低、正常、偏高，3种状态
     *
     * @param name
     * @param value
     * @param level
     * @return
     */
    private Map<String,Object> onStandard3forWeight(String name, String value, int level){
        // Three-level variant: 1 low, 2 standard, 3 high; any other level leaves name null and
        // image 0.
        String standardName=null;
        int standardImageid=0;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        map.put("value", value);

        switch (level) {
            case 1:
                standardName = context.getString(R.string.reportLow);
                standardImageid = R.mipmap.roledata_tag4;
                break;
            case 2:
                standardName = context.getString(R.string.reportStandard);
                standardImageid = R.mipmap.roledata_tag2;
                break;
            case 3:
                standardName = context.getString(R.string.reportHigh);
                standardImageid = R.mipmap.roledata_tag3;
                break;
        }
        map.put("standardName", standardName);
        map.put("standardImage", standardImageid);
        return map;
    }

    /**
     * 将普通称的数据，转成RoleData
     * @param weight
     * @param weightStr
     * @param accuCode
     * @return
     */
    public RoleDataInfo csWeightRoleDataInfo(float weight,String weightStr,byte accuCode){
        // Builds a weight-only reading for the current role in preferences and the current scale's
        // product id, with the current time and the fixed zero sync time.
        RoleDataInfo roleDataInfo = new RoleDataInfo();
        roleDataInfo.setRole_id(mPrefsUtil.getRoleInfo().getId());
        roleDataInfo.setWeight(weight);
        roleDataInfo.setScaleWeight(weightStr);
        roleDataInfo.setScaleProperty(accuCode);
        roleDataInfo.setProductid(mPrefsUtil.getScale().getProduct_id());

        // BMI uses the current role's height from preferences, capped at 40.
        float bmi = mStandardUtil.getBMI(mPrefsUtil.getRoleInfo().getHeight(), weight);
        if(bmi>40){
            bmi=40;
        }

        roleDataInfo.setBmi(bmi);
        roleDataInfo.setWeight_time(TimeUtil.getCurDateAndTime());
        roleDataInfo.setSync_time("0000-00-00 00:00:00");
        return roleDataInfo;
    }

    /**
     * 将CS称量的数据，转成RoleData
     * @param fatModel
     * @return
     */
    public RoleDataInfo csFatRoleDataInfo(CsFatScale fatModel){
        // Builds a body-composition reading; the role id comes from the scale result, but BMI uses
        // the height of the current role in preferences, so both should refer to the same person.
        RoleDataInfo roleDataInfo = new RoleDataInfo();
        roleDataInfo.setRole_id(fatModel.getRoleId());
        // The scale model's values are cast to float; body age comes from the model's age and
        // metabolism from its bmr.
        roleDataInfo.setWeight((float) fatModel.getWeight());
        float bmi = mStandardUtil.getBMI(mPrefsUtil.getRoleInfo().getHeight(), fatModel.getWeight());
        if(bmi>40){
            bmi=40;
        }
        roleDataInfo.setBmi(bmi);
        roleDataInfo.setAxunge((float) fatModel.getAxunge());
        roleDataInfo.setBody_age((float) fatModel.getAge());
        roleDataInfo.setBone((float) fatModel.getBone());
        roleDataInfo.setMetabolism((float) fatModel.getBmr());
        roleDataInfo.setMuscle((float) fatModel.getMuscle());
        roleDataInfo.setViscera((float) fatModel.getVisceral_fat());
        roleDataInfo.setWater((float) fatModel.getWater());
        roleDataInfo.setWeight_time(TimeUtil.getCurDateAndTime());
        roleDataInfo.setSync_time("0000-00-00 00:00:00");
        roleDataInfo.setScaleProperty(fatModel.getScaleProperty());
        roleDataInfo.setScaleWeight(fatModel.getScaleWeight());
        roleDataInfo.setProductid(mPrefsUtil.getScale().getProduct_id());
        return roleDataInfo;
    }

    /**
     * 重量单位转换
     * @param value
     */
    public float getWeightExchangeValue(float value){
        // Pass-through to StandardUtil for unit conversion of a bare value.
        return mStandardUtil.getWeightExchangeValue(value);
    }

    /**
     * 根据体重单位得到对应重量值
     */
    public String getWeightExchangeValue(float value,String scaleWeight ,byte scaleProperty){
        // Pass-through that converts using the raw scale string and its precision flag as well.
        return mStandardUtil.getWeightExchangeValue(value, scaleWeight,scaleProperty);
    }

    /**
     * 获得当前体重单位
     * @return
     */
    public int getWeightExchangeUnit(){
        return mStandardUtil.getWeightExchangeUnit();
    }

    /**
     * 是否为UID用户
     *
     * @return
     */
    public boolean isUIDLogin() {
        String uid = getAccount().getPhone();
        // A login id counts only when it is non-null and, after trimming, neither "0" nor empty;
        // the QQ and Sina checks below use the same rule.
        return uid != null && !uid.trim().equals("0") && !uid.trim().equals("");
    }

    /**
     * 是否为QQ用户
     *
     * @return
     */
    public boolean isQQLogin() {
        String uid = getAccount().getQq();
        return uid != null && !uid.trim().equals("0") && !uid.trim().equals("");
    }

    /**
     * 是否为新浪用户
     *
     * @return
     */
    public boolean isSinaLogin() {
        String uid = getAccount().getSina_blog();
        return uid != null && !uid.trim().equals("0") && !uid.trim().equals("");
    }

    /**
     * 首次登录保存Account
     */
    public void setAccount(AccountInfo account) {
        mPrefsUtil.setAccountInfo( account);
    }

    /**
     * 获取Account的信息
     * @return
     */
    public AccountInfo getAccount() {
        return mPrefsUtil.getAccountInfo();
    }

    /**
     * 当前账号是否已经登入
     *
     * @return
     */
    public boolean isAccountLogined() {
        // Logged in means the stored account has a non-zero id; creatVisitorAccount stores a new
        // AccountInfo, and loginOut stores one as well.
        return mPrefsUtil.getAccountInfo().getId()!=0;
    }

    /**
     * 创建一个 游客用 Account/Role
     */
    public void creatVisitorAccount(){
        // Visitor mode: clears the account and cached reading, then builds a role with id -1 and
        // fixed profile values (male, height 160, birthday 1990-01-01).
        setAccount(new AccountInfo());
        setRoleData(new RoleDataInfo());
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setId(-1);
        roleInfo.setNickname(context.getString(R.string.visitor));
        roleInfo.setSex("男");
        roleInfo.setHeight(160);
        roleInfo.setBirthday("1990-01-01");
        roleInfo.setCreate_time(TimeUtil.getCurDateAndTime());

        // The visitor role is written to the role table only when no main role is stored yet.
        if (!hasMainRole()) {
            mRoleDBUtil.createRole(roleInfo);
        }
        // Both the current and main role become the visitor, which makes isVisitor return true.
        setRole(roleInfo);
        setMainRole(roleInfo);
    }

    public void loginOut() {
        // Resets every stored identity object, sets weight and length units back to metric, and
        // clears the role table.
        mPrefsUtil.setMainRoleInfo(new RoleInfo());
        mPrefsUtil.setRoleInfo(new RoleInfo());
        mPrefsUtil.setAccountInfo(new AccountInfo());
        mPrefsUtil.setHeadInfo(new HeadInfo());

        mPrefsUtil.setIntWeightUnit(PrefsUtil.METRIC);
        mPrefsUtil.setIntLengthUnit(PrefsUtil.METRIC);
        mRoleDBUtil.clearRole();
    }

    /**
     * 返回正在使用的秤类型
     * @return
     */
    public boolean isFatScale(){
        // Type id 1 is treated as a body-fat scale; every other type id is not.
        return mPrefsUtil.getScale().getType_id() == 1 ;
    }

    /**
     * 是否蓝牙配对
     *
     * @return
     */
    public boolean isDeviceBounded() {
        // A stored MAC of "0" marks that no scale is paired.
        return !getScale().getMac().equals("0") ;
    }

    /**
     *返回正在使用的秤信息
     *
     * @return
     */
    public ScaleInfo getScale(){
        return mPrefsUtil.getScale();
    }

    /**
     * 如果是OKOKV16协议则特殊显示
     * @return
     */
    public boolean isOKOKV12(){
        int version = getScale().getVersion();
        // True only when the stored protocol string equals the OKOK enum constant's name and the
        // stored version equals 0x10.
        return getScale().getProcotalType().equals(CsBtUtil_v11.Protocal_Type.OKOK.toString()) && version == 0x10;
    }

    /**
     * 保存正在使用的秤
     *
     * @param scale
     */
    public void setScale(ScaleInfo scale) {
        mPrefsUtil.setScale( scale);
    }


    /**
     * 清除数据库，主要是数据角色表和角色数据表
     */
    public void clearTables() {
        // Clears the tables for the current account id.
        DBUtil.getInstance(context).clearTables(getAccount().getId());
    }

    public String getLastWeekCompare(RoleDataInfo roleDataInfo){
        String lastCompare;

        // Compares against the week table entry returned for the reading's time and role; "- -" is
        // returned when there is no reading or no such entry.
        if (roleDataInfo == null) {
            lastCompare = "- -";
        } else {
            RoleDataInfo lastWeekRoleData = mRoleDataWeekDBUtil
                    .findLastWeekRoleDataByTimeAndRoleId(roleDataInfo.getWeight_time(), roleDataInfo.getRole_id());
            if (lastWeekRoleData != null) {
                // The sign is written here and only the absolute difference is converted, so a 1.5
                // loss shows as "-" plus the converted 1.5.
                float f = roleDataInfo.getWeight() - lastWeekRoleData.getWeight();
                if(f<0){
                    f=Math.abs(f);
                    String value = mStandardUtil.getWeightExchangeValue(f, "", roleDataInfo.getScaleProperty());
                    lastCompare = "-" + value;
                }else if(f==0){
                    // An exact tie is shown as the float's own text, "0.0", without unit
                    // conversion.
                    lastCompare =f+"";
                }else {
                    String value = mStandardUtil.getWeightExchangeValue(f, "", roleDataInfo.getScaleProperty());
                    lastCompare = "+" + value;
                }
            } else {
                lastCompare = "- -";
            }

        }
        return lastCompare;
    }

    /**
     * 变化值
     * @param roleDataInfo
     * @return
     */
    public String getLastDayCompare(RoleDataInfo roleDataInfo){
        String lastCompare;
        // Compares with the raw reading the data helper finds for the reading's time and role;
        // unlike getLastWeekCompare, the reading itself must not be null.
        RoleDataInfo lastRoleData = mRoleDataDBUtil
                .findLastRoleDataByTimeAndRoleId(
                        roleDataInfo.getWeight_time(), roleDataInfo.getRole_id());

        if (lastRoleData == null) {
            lastCompare = "- -";
        } else {
            float f = roleDataInfo.getWeight()-lastRoleData.getWeight() ;
            // The prefix is "+" for a gain, "-" for a loss and nothing for a tie, and the
            // converted absolute value follows.
            lastCompare = (f > 0 ? "+" : f < 0 ? "-" : "") + mStandardUtil.getWeightExchangeValue(Math.abs(f), "", roleDataInfo.getScaleProperty());
        }
        return lastCompare;
    }

    /**
     * 与目标体重的差值
     * @param roleDataInfo
     * @return
     */
    public String getGoalCompare(RoleDataInfo roleDataInfo){
        // Returns "- -" unless there is a reading, the account is logged in, the role exists and
        // it has a non-zero goal.
        String compare = "- -";
        if(roleDataInfo==null) return compare;
        RoleInfo roleInfo = findRole(roleDataInfo.getRole_id());

        if (isAccountLogined()&&roleInfo!=null){
            if(roleInfo.getWeight_goal()!= 0.0f){
                float f =  roleDataInfo.getWeight() - roleInfo.getWeight_goal();
                // Rounds the difference to one decimal half-up before converting; for example
                // 62.37 against a goal of 60 gives 2.37, which rounds to 2.4 and is shown as
                // "+2.4" in the converted unit.
                f = new BigDecimal(f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                if(f<0){
                    f=Math.abs(f);
                    String value = mStandardUtil.getWeightExchangeValue(f, "", roleDataInfo.getScaleProperty());
                    compare = "-" + value;
                }else if(f==0){
                    String value = mStandardUtil.getWeightExchangeValue(f, "", roleDataInfo.getScaleProperty());
                    compare = "" + value;
                }else {
                    String value = mStandardUtil.getWeightExchangeValue(f, "", roleDataInfo.getScaleProperty());
                    compare = "+" + value;
                }
            }
        }

        return compare;
    }


    /**
     * 全民秤同步服务器目标值调用
     * @param roleDataInfo
     * @return
     */
    public String getHwGoalCompare(RoleDataInfo roleDataInfo){
        String compare = "- -";
        // Unlike getGoalCompare this skips the login check, and the signed, rounded difference is
        // passed to the converter with no "+" or "-" prefix added.
        if(findRole(roleDataInfo.getRole_id()).getWeight_goal()!= 0.0f){
            RoleInfo roleInfo = findRole(roleDataInfo.getRole_id());
            float f = roleDataInfo.getWeight() - roleInfo.getWeight_goal();
            f = new BigDecimal(f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            compare = mStandardUtil.getWeightExchangeValue(f, "",roleDataInfo.getScaleProperty());
        }
        return compare;
    }

    public String getUser_agent(){
        // Builds package/version (Android;model;release); a null version name is joined as the
        // text "null".
        String tmpAgent = context.getPackageName()+"/";
        String version = getVersionName();
        String ver = " (Android;"+Build.MODEL;
        tmpAgent = tmpAgent + version;
        tmpAgent = tmpAgent + ver;
        tmpAgent = tmpAgent + ";"+Build.VERSION.RELEASE+")";
        return tmpAgent;
    }

    /**
     * 获取当前版本号
     * @return
     */
    public String getVersionName(){
        // Returns null when the package manager cannot find this app's own package.
        String version = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;

        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return version;
    }

    /**
     * 按最后一次称量的体重筛选角色（相差3以内）
     * @param weight
     * @return
     */
    public ArrayList<RoleInfo> matchRole(float weight) {

        // Keeps every role whose latest reading is within 3 of the given weight, both ends
        // included; roles with no readings are skipped. Example: a last reading of 58.5 against 60
        // gives -1.5, so the role is kept.
        ArrayList<RoleInfo> tmpRoleInfos = new ArrayList<RoleInfo>();

        ArrayList<RoleInfo> roleInfos = mRoleDBUtil
                .findRoleAllByAccountId();
        for (int i = 0; i <roleInfos.size(); i++) {
            RoleDataInfo roleDataInfo = mRoleDataDBUtil
                    .findLastRoleDataByRoleId(roleInfos.get(i)
                            .getId());
            if (roleDataInfo != null) {
                float f=roleDataInfo.getWeight()-weight;
                if (f >= -3 && f <= 3) {
                    tmpRoleInfos.add(roleInfos.get(i));
                }
            }
        }
        return tmpRoleInfos;
    }

    /**
     * 在给定角色中找最后一次体重最接近的角色
     * @param weight
     * @param matchs 筛选条件 角色ID数组
     * @return 匹配的角色ID，未找到时为0
     */
    public int matchRole(float weight,ArrayList<Integer> matchs) {

        // Returns the id of the listed role whose latest reading is closest to the weight, or 0 if
        // none is strictly closer than 3.
        int matchedRoleId = 0;

        float minDiff=3;

        ArrayList<RoleInfo> roleInfos = mRoleDBUtil
                .findRoleByIdList(matchs);
        for (int i = 0; i <roleInfos.size(); i++) {
            RoleDataInfo roleDataInfo = mRoleDataDBUtil
                    .findLastRoleDataByRoleId(roleInfos.get(i)
                            .getId());
            if (roleDataInfo != null) {
                float diff=Math.abs(roleDataInfo.getWeight()-weight);
                // Strict less-than: on a tie the role found first keeps the match, and a
                // difference of exactly 3 never matches.
                if (diff<minDiff) {
                    minDiff=diff;
                    matchedRoleId=roleInfos.get(i).getId();
                }
            }
        }
        return matchedRoleId;
    }

    /**
     * 以下方法是用来解析成本地的趋势数据的
     *
     * @param dayRoleDataInfo
     */
    public void parseLocalTrendData(RoleDataInfo dayRoleDataInfo) {
        // Reduces the reading's timestamp to its yyyy-MM-dd date and recomputes the day average
        // for that one date.
        ArrayList<String> roleDayDateList = new ArrayList<String>();

        roleDayDateList.add(TimeUtil.dateFormatChange(dayRoleDataInfo
                .getWeight_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

        parseLocalDayAvgData(dayRoleDataInfo.getRole_id(), roleDayDateList);
    }

    public void parseLocalDayAvgData(int role_id,
                                     ArrayList<String> roleDayDateList) {

        // The date list is reversed in place, so callers' lists come back reversed, and each
        // date's day average is then recomputed in that order.
        if (!roleDayDateList.isEmpty()) {
            Collections.reverse(roleDayDateList);
            for (int isize = 0; isize < roleDayDateList.size(); isize++) {
                // 按天求平均称量数据
                parseLocalRoleDataDay(role_id, roleDayDateList.get(isize));

            }
        }
    }

    /**
     * @param role_id
     * @param chooseDate
     */
    public void parseLocalRoleDataWeek(int role_id, String chooseDate) {
        // Averages the per-day rows inside the chosen date's week and writes them as one week row
        // keyed by the week's end date, updating it if a row with that key exists; with no day
        // rows the week row is removed.
        String[] weekDates = TimeUtil.getWeekDateRange(chooseDate);
        ArrayList<RoleDataInfo> weekLocaList = mRoledataDayDBUtil
                .findRoleDataDayBetweenTime(role_id,
                        weekDates[0], weekDates[1]);
        if (!weekLocaList.isEmpty()) {
            RoleDataInfo weekLocaData = compute(
                    new ArrayList<RoleDataInfo>(), weekLocaList,
                    chooseDate, role_id);
            weekLocaData.setWeight_time(weekDates[1]);
            if (weekLocaData != null) {
                RoleDataInfo ifRoleDataWeek = mRoleDataWeekDBUtil
                        .findRoleDataWeekByTimeAndRoleId(
                                weekDates[1], role_id);
                if (ifRoleDataWeek == null) {
                    mRoleDataWeekDBUtil.createRoleDataWeek(weekLocaData);
                } else {
                    mRoleDataWeekDBUtil.modifyRoleDataWeek(weekLocaData);
                }
            }
        } else {
            mRoleDataWeekDBUtil
                    .removeRoleDataWeekByTimeAndRoleId(
                            weekDates[1], role_id);
        }

    }

    /**
     * 按天求平均称量数据
     *
     * @param role_id
     * @param chooseDate
     */
    public void parseLocalRoleDataDay(int role_id, String chooseDate) {

        // Averages all raw readings of one role on the chosen date and writes the result as the
        // day row, creating or updating it by date and role. When no raw readings remain, for
        // example after deletions, the day row is removed.
        ArrayList<RoleDataInfo> dayLocaList =
                mRoleDataDBUtil.findDayRoleDataAllByRoleIdAndTime(role_id, chooseDate);

            if (!dayLocaList.isEmpty()) {
                RoleDataInfo dayLocaData = compute(new ArrayList<RoleDataInfo>(),
                        dayLocaList, chooseDate,
                        role_id);
                if (dayLocaData != null) {
                    RoleDataInfo ifRoleDataDay = mRoledataDayDBUtil
                            .findRoleDataDay(chooseDate , role_id);

                    if (ifRoleDataDay == null) {
                        mRoledataDayDBUtil.createRoleDataDay(
                                dayLocaData);
                    } else {

                        mRoledataDayDBUtil.modifyRoleDataDay(
                                dayLocaData);
                    }
                }
            }else {
                mRoledataDayDBUtil
                        .removeRoleDataDayByTimeAndRoleId(chooseDate, role_id);
            }
    }

    /**
     * 根据roleId和时间查找所有称量数据 条数不限
     * @param roleId
     * @param roleDataTime
     */
    public List<RoleDataInfo> findRoleDataByTime(int roleId, String roleDataTime) {
        // Returns every raw reading of the role for the given day, with no limit on count.
        return mRoleDataDBUtil.findDayRoleDataAllByRoleIdAndTime(roleId, roleDataTime);
    }


    /**
     * 根据天查询所有平均数据
     * @param role_id
     * @return
     */
    public ArrayList<RoleDataInfo> findRoleDataDay(int role_id) {
        // Returns all per-day average rows of the role.
        return mRoledataDayDBUtil.findRoleDataDay(role_id);
    }


    /**
     * Averages each metric separately over tmpList and locaList, skipping zero values, so missing
     * measurements do not pull the mean down. Example: weights 60.0, 0 and 61.5 average to (60.0 +
     * 61.5) / 2 = 60.75. A metric with no non-zero value is stored as 0.
     */
    private RoleDataInfo compute(ArrayList<RoleDataInfo> tmpList,
                                 ArrayList<RoleDataInfo> locaList, String chooseDate, int role_id) {
        ArrayList<Float> roleDataList_w = new ArrayList<Float>();
        ArrayList<Float> roleDataList_b = new ArrayList<Float>();
        ArrayList<Float> roleDataList_a = new ArrayList<Float>();
        ArrayList<Float> roleDataList_or = new ArrayList<Float>();
        ArrayList<Float> roleDataList_m = new ArrayList<Float>();
        ArrayList<Float> roleDataList_wa = new ArrayList<Float>();
        ArrayList<Float> roleDataList_me = new ArrayList<Float>();
        ArrayList<Float> roleDataList_body = new ArrayList<Float>();
        ArrayList<Float> roleDataList_vi = new ArrayList<Float>();
        if (!tmpList.isEmpty()) {
            // When the first item of tmpList has id 0 its items are not averaged, and the method
            // returns null if locaList is also empty.
            if (tmpList.get(0).getId() == 0) {
                if (locaList.size() == 0) {

                    return null;
                }
            } else {
                int count = tmpList.size();
                for (int isize = 0; isize < count; isize++) {

                        if (Float.compare( tmpList.get(isize).getWeight(), 0f)!=0) {
                            roleDataList_w.add(tmpList.get(isize).getWeight());
                        }
                        if (Float.compare( tmpList.get(isize).getBmi(), 0f)!=0) {
                            roleDataList_b.add(tmpList.get(isize).getBmi());
                        }
                        if (Float.compare( tmpList.get(isize).getAxunge(), 0f)!=0) {
                            roleDataList_a.add(tmpList.get(isize).getAxunge());
                        }
                        if (Float.compare( tmpList.get(isize).getBone(), 0f)!=0) {
                            roleDataList_or.add(tmpList.get(isize).getBone());
                        }
                        if (Float.compare( tmpList.get(isize).getMuscle(), 0f)!=0) {
                            roleDataList_m.add(tmpList.get(isize).getMuscle());
                        }
                        if (Float.compare( tmpList.get(isize).getWater(), 0f)!=0) {
                            roleDataList_wa.add(tmpList.get(isize).getWater());
                        }
                        if (Float.compare( tmpList.get(isize).getMetabolism(), 0f)!=0) {
                            roleDataList_me.add(tmpList.get(isize).getMetabolism());
                        }
                        if (Float.compare( tmpList.get(isize).getBody_age(), 0f)!=0) {
                            roleDataList_body.add(tmpList.get(isize).getBody_age());
                        }
                        if (Float.compare( tmpList.get(isize).getViscera(), 0f)!=0) {
                            roleDataList_vi.add(tmpList.get(isize)
                                    .getViscera());
                        }
                }
            }
        }
        if (!locaList.isEmpty()) {
            int size_l = locaList.size();
            for (int isize = 0; isize < size_l; isize++) {

                    if (Float.compare(locaList.get(isize).getWeight(), 0f) != 0) {
                        roleDataList_w.add(locaList.get(isize).getWeight());
                    }
                    if (Float.compare(locaList.get(isize).getBmi(), 0f) != 0) {
                        roleDataList_b.add(locaList.get(isize).getBmi());
                    }
                    if (Float.compare(locaList.get(isize).getAxunge(), 0f) != 0) {
                        roleDataList_a.add(locaList.get(isize).getAxunge());
                    }
                    if (Float.compare(locaList.get(isize).getBone(), 0f) != 0) {
                        roleDataList_or.add(locaList.get(isize).getBone());
                    }
                    if (Float.compare(locaList.get(isize).getMuscle(), 0f) != 0) {
                        roleDataList_m.add(locaList.get(isize).getMuscle());
                    }
                    if (Float.compare(locaList.get(isize).getWater(), 0f) != 0) {
                        roleDataList_wa.add(locaList.get(isize).getWater());
                    }
                    if (Float.compare(locaList.get(isize).getMetabolism(), 0f) != 0) {
                        roleDataList_me.add(locaList.get(isize).getMetabolism());
                    }
                    if (Float.compare(locaList.get(isize).getBody_age(), 0f) != 0) {
                        roleDataList_body.add(locaList.get(isize).getBody_age());
                    }
                    if (Float.compare(locaList.get(isize).getViscera(), 0f) != 0) {
                        roleDataList_vi.add(locaList.get(isize)
                                .getViscera());
                    }
            }
        }

        float w = 0;
        float b = 0;
        float a = 0;
        float or = 0;
        float m = 0;
        float wa = 0;
        float me = 0;
        float body = 0;
        float vi = 0;

        RoleDataInfo dayDataInfo = new RoleDataInfo();
        // The decimal separator is forced to '.', so Float.parseFloat can read the formatted text
        // in locales that use a comma.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        // Pattern ##0.00 rounds each average to two decimals before it is parsed back to float.
        DecimalFormat df = new DecimalFormat("##0.00", symbols);
        // 求和后取平均
        if (!roleDataList_w.isEmpty()) {
            for (int isize = 0; isize < roleDataList_w.size(); isize++) {
                w = w + roleDataList_w.get(isize);
            }
            dayDataInfo.setWeight(Float.parseFloat(df.format(w
                    / roleDataList_w.size())));

        } else {
            dayDataInfo.setWeight(0f);
        }
        if (!roleDataList_b.isEmpty()) {
            for (int isize = 0; isize < roleDataList_b.size(); isize++) {
                b = b + roleDataList_b.get(isize);
            }
            dayDataInfo.setBmi(Float.parseFloat(df.format(b
                    / roleDataList_b.size())));
        } else {
            dayDataInfo.setBmi(0f);
        }
        if (!roleDataList_a.isEmpty()) {
            for (int isize = 0; isize < roleDataList_a.size(); isize++) {
                a = a + roleDataList_a.get(isize);
            }
            dayDataInfo.setAxunge(Float.parseFloat(df.format(a
                    / roleDataList_a.size())));
        } else {
            dayDataInfo.setAxunge(0f);
        }
        if (!roleDataList_or.isEmpty()) {
            for (int isize = 0; isize < roleDataList_or.size(); isize++) {
                or = or + roleDataList_or.get(isize);
            }
            dayDataInfo.setBone(Float.parseFloat(df.format(or
                    / roleDataList_or.size())));
        } else {
            dayDataInfo.setBone(0f);
        }
        if (!roleDataList_m.isEmpty()) {
            for (int isize = 0; isize < roleDataList_m.size(); isize++) {
                m = m + roleDataList_m.get(isize);
            }
            dayDataInfo.setMuscle(Float.parseFloat(df.format(m
                    / roleDataList_m.size())));
        } else {
            dayDataInfo.setMuscle(0f);
        }
        if (!roleDataList_wa.isEmpty()) {
            for (int isize = 0; isize < roleDataList_wa.size(); isize++) {
                wa = wa + roleDataList_wa.get(isize);
            }
            dayDataInfo.setWater(Float.parseFloat(df.format(wa
                    / roleDataList_wa.size())));
        } else {
            dayDataInfo.setWater(0f);
        }
        if (!roleDataList_me.isEmpty()) {
            for (int isize = 0; isize < roleDataList_me.size(); isize++) {
                me = me + roleDataList_me.get(isize);
            }
            dayDataInfo.setMetabolism(Float.parseFloat(df.format(me
                    / roleDataList_me.size())));
        } else {
            dayDataInfo.setMetabolism(0f);
        }
        if (!roleDataList_body.isEmpty()) {
            for (int isize = 0; isize < roleDataList_body.size(); isize++) {
                body = body + roleDataList_body.get(isize);
            }
            dayDataInfo.setBody_age(Float.parseFloat(df.format(body
                    / roleDataList_body.size())));
        } else {
            dayDataInfo.setBody_age(0f);
        }
        if (!roleDataList_vi.isEmpty()) {
            for (int isize = 0; isize < roleDataList_vi.size(); isize++) {
                vi = vi + roleDataList_vi.get(isize);
            }
            dayDataInfo.setViscera(Float.parseFloat(df.format(vi
                    / roleDataList_vi.size())));
        } else {
            dayDataInfo.setViscera(0f);
        }

        // The result carries the chosen date as its time and the given role id, with the same
        // fixed zero sync time the reading builders use.
        dayDataInfo.setWeight_time(chooseDate);
        dayDataInfo.setRole_id(role_id);
        dayDataInfo.setSync_time("0000-00-00 00:00:00");

        return dayDataInfo;
    }
}
