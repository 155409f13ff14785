/*
 * Holds the app's server init data and the upgrade state as one shared instance backed by a local
 * cache table. On creation the last cached init entity is loaded on a background thread. init()
 * then fetches fresh data, stores the token, and rewrites the cache. The share, banner, keyword
 * and storage-host getters read whatever entity is loaded at that moment. Upgrade info is fetched
 * by upgrade(), read back by getUpgrade(), and dismissed by cancelUpgrade(). A dismissed version
 * is remembered in its own cache row so getUpgrade(true) can hide it.
 */
package com.biz.model;

import android.text.TextUtils;

import com.biz.application.BaseApplication;
import com.biz.glide.GlideImageLoader;
import com.biz.http.ParaConfig;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.dao.CacheDao;
import com.biz.model.dao.DBHelper;
import com.biz.model.entity.CacheConfigEntity;
import com.biz.model.entity.InitEntity;
import com.biz.model.entity.UpgradeEntity;
import com.biz.model.entity.Version;
import com.biz.net.RestRequest;
import com.biz.util.GsonUtil;
import com.biz.util.IdsUtil;
import com.biz.util.LogUtil;
import com.biz.util.RxUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class InitModel {
    /**
     * Cache id and type of the single row that holds the init entity as JSON.
     */
    public static final String INIT_CACHE_ID = "INIT_CACHE_ID";
    public static final String INIT_CACHE_TYPE = "INIT_CACHE_TYPE";
    /**
     * Row that stores the last dismissed upgrade version as plain text.
     */
    public static final String TYPE_UPGRADE_VERSION = "TYPE_UPGRADE_VERSION";

    /**
     * Used as both cache id and cache type for the row holding the latest upgrade response.
     */
    public static final String TYPE_UPGRADE = "TYPE_UPGRADE";
    /**
     * Becomes true only after a successful response, so failed attempts leave later calls free to
     * retry.
     */
    private boolean isInit = false;
    private InitEntity mInitEntity;
    private static InitModel mInitModel;
    /**
     * Time in milliseconds of the last init request. It starts at 0, so the first call always
     * passes the 5000 ms throttle.
     */
    private long ts;

    public InitModel() {
        // Until this cache read finishes, or a network init replaces it, mInitEntity is null and
        // the getters return their empty defaults.
        RxUtil.newThreadSubscribe(getInitCache(), initEntity -> {
            mInitEntity = initEntity;
        });
    }

    /**
     * Creates the shared instance on first use; every later call returns that same object.
     */
    public static InitModel getInstance() {
        if (mInitModel == null) {
            synchronized (InitModel.class) {
                mInitModel = new InitModel();
            }
        }
        return mInitModel;
    }

    public void init() {
        init(b -> {

        });
    }

    /**
     * onNext runs only when a request is actually sent. Calls made after success, or within 5000
     * ms of the last attempt, return silently and never call back. Example: a call at 10000 ms
     * sends a request and sets ts; a call at 13000 ms sees 3000 < 5000 and does nothing.
     */
    public void init(Action1<Boolean> onNext) {
        if (!isInit) {
            if (System.currentTimeMillis() - ts >= 5000) {
                ts = System.currentTimeMillis();
                RxUtil.newThreadSubscribe(getInit(), r -> {
                    if (r.isOk()) {
                        mInitEntity = r.data;
                        // The token is set before onNext runs, so callbacks already see the new
                        // token.
                        ParaConfig.getInstance().Token = mInitEntity.token;
                        onNext.call(true);
                        // The cache write runs on its own thread and its result and errors are
                        // ignored. A failed write does not stop isInit from becoming true.
                        RxUtil.newThreadSubscribe(saveInitCache(r.data), r1 -> {

                        }, throwable -> {

                        });
                        isInit = true;
                    } else {
                        onNext.call(false);
                    }
                }, throwable -> {
                    LogUtil.print("init:" + throwable);
                    onNext.call(false);
                });
            }
        }
    }

    public InitEntity getInitEntity() {
        return mInitEntity;
    }

    /**
     * Does not trigger init. It returns "" when the entity, its appConfig or the link is missing.
     */
    public String getInitBannerLink() {
        if (mInitEntity != null && mInitEntity.appConfig != null && mInitEntity.appConfig.categoryBannerLink != null) {
            return mInitEntity.appConfig.categoryBannerLink;
        }
        return "";
    }

    public String getInitBannerUrl() {
        if (mInitEntity != null && mInitEntity.appConfig != null && mInitEntity.appConfig.categoryBannerPictureUrl != null) {
            return mInitEntity.appConfig.categoryBannerPictureUrl;
        }
        return "";
    }

    /**
     * The init() call here is asynchronous, so the value read is the currently loaded one, not the
     * result of that request. A missing entity or appConfig throws inside the try and yields "".
     */
    public String getShareUrl() {
        init();
        InitEntity initEntity = getInitEntity();
        String shareUrl = "";
        try {
            shareUrl = initEntity.appConfig.shareUrl;
        } catch (Exception e) {
        }
        return shareUrl;
    }

    public String getShareImageUrl() {
        init();
        InitEntity initEntity = getInitEntity();
        String shareImageUrl = "";
        try {
            // A relative icon path becomes a full product-bucket URL; an empty or null icon gives
            // "".
            shareImageUrl = GlideImageLoader.getOssProductImageUri(initEntity.appConfig.icon);
        } catch (Exception e) {
        }
        return shareImageUrl;
    }

    public String getShareTitle() {
        init();
        InitEntity initEntity = getInitEntity();
        String shareTitle = "";
        try {
            shareTitle = initEntity.appConfig.title;
        } catch (Exception e) {
        }
        return shareTitle;
    }

    public String getShareContent() {
        init();
        InitEntity initEntity = getInitEntity();
        String shareContent = "";
        try {
            shareContent = initEntity.appConfig.content;
        } catch (Exception e) {
        }
        return shareContent;
    }


    /**
     * Splits hotKeywords on single spaces through IdsUtil. It returns null when no entity is
     * loaded or when reading or casting the list throws.
     */
    public ArrayList<String> getHotSearchKey() {
        init();
        InitEntity initEntity = getInitEntity();
        if (initEntity != null) {
            try {
                return (ArrayList<String>) IdsUtil.getList(initEntity.appConfig.hotKeywords, " ", false);
            } catch (Exception e) {
            }
        }
        return null;
    }


    public String getOssAuditUri() {
        init();
        // Host in the form bucket.endpoint, for example "a" and "b.com" give "a.b.com". It is ""
        // only while no entity is loaded.
        return mInitEntity == null ? "" : mInitEntity.ossConfig.auditBucketName + "." + mInitEntity.ossConfig.auditBucketEndpoint;
    }


    public String getOssProductUri() {
        init();
        return mInitEntity == null ? "" : mInitEntity.ossConfig.getProductBucketName() + "." + mInitEntity.ossConfig.getProductBucketEndpoint();
    }

    /**
     * POST to /init/init with 5000 ms connect and read timeouts, parsed as a ResponseJson of
     * InitEntity.
     */
    public static Observable<ResponseJson<InitEntity>> getInit() {
        return RestRequest.<ResponseJson<InitEntity>>builder()
                .url("/init/init")
                .connectTime(5000)
                .readTime(5000)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<InitEntity>>() {
                }.getType())
                .requestJson();
    }


    /**
     * Emits the first cached init row parsed from JSON, then completes. With no row, a null row or
     * a null parse result, it throws a RuntimeException instead of emitting.
     */
    public static Observable<InitEntity> getInitCache() {
        return Observable.create(subscriber -> {
            CacheDao cacheDao = DBHelper.getInstance().getCacheDao();
            List<CacheConfigEntity> cacheBeans = cacheDao.queryList(0, INIT_CACHE_ID, INIT_CACHE_TYPE);
            if (cacheBeans != null && cacheBeans.size() > 0) {
                CacheConfigEntity cacheConfigBean = cacheBeans.get(0);
                if (cacheConfigBean != null) {
                    String json = cacheConfigBean.cacheData;
                    InitEntity initEntity = GsonUtil.fromJson(json, new TypeToken<InitEntity>() {
                    }.getType());
                    if (initEntity != null) {
                        subscriber.onNext(initEntity);
                        subscriber.onCompleted();
                        return;
                    }
                }
            }
            throw new RuntimeException("null");
        });
    }

    /**
     * Deletes every existing init row before inserting the new one, so a read afterwards finds
     * only this entry. id and ts both take the current time.
     */
    public static Observable<Boolean> saveInitCache(InitEntity initEntity) {
        return Observable.create(subscriber -> {
            CacheDao cacheDao = DBHelper.getInstance().getCacheDao();
            List<CacheConfigEntity> cacheBeans = cacheDao.queryList(0, INIT_CACHE_ID, INIT_CACHE_TYPE);
            if (cacheBeans != null && cacheBeans.size() > 0) {
                cacheDao.deleteAll(cacheBeans);
            }
            CacheConfigEntity cacheBean = new CacheConfigEntity();
            cacheBean.cacheData = GsonUtil.toJson(initEntity);
            cacheBean.cacheId = INIT_CACHE_ID;
            cacheBean.cacheType = INIT_CACHE_TYPE;
            cacheBean.id = System.currentTimeMillis();
            cacheBean.ts = System.currentTimeMillis();
            cacheDao.insert(cacheBean);
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    /**
     * The server unit sent with the upgrade check.
     */
    public static final String TYPE_UPGRADE_UNIT_CUSTOMER = "CUSTOMER_2C";
    public static final String TYPE_UPGRADE_UNIT_BOSS = "BOSS_2C";

    public static Observable<Boolean> upgrade() {
        return RestRequest.<ResponseJson<UpgradeEntity>>builder()
                .addPublicPara("unit", BaseApplication.getAppContext().getPackageName().contains("com.solbefen.shop") ? TYPE_UPGRADE_UNIT_BOSS : TYPE_UPGRADE_UNIT_CUSTOMER)
                .restMethod(RestMethodEnum.POST)
                .url("/isNeedUpgrade")
                .setToJsonType(new TypeToken<ResponseJson<UpgradeEntity>>() {
                }.getType())
                .requestJson()
                .map(r -> {
                    // A successful response replaces every cached upgrade row with the new data
                    // and maps to true. A failed response maps to false and leaves the cache as it
                    // was.
                    if (r.isOk()) {
                        CacheDao cacheDao = DBHelper.getInstance().getCacheDao();
                        List<CacheConfigEntity> cacheBeans = cacheDao.queryList(0, TYPE_UPGRADE, TYPE_UPGRADE);
                        if (cacheBeans != null && cacheBeans.size() > 0) {
                            cacheDao.deleteAll(cacheBeans);
                        }
                        CacheConfigEntity cacheBean = new CacheConfigEntity();
                        cacheBean.cacheData = GsonUtil.toJson(r.data);
                        cacheBean.cacheType = TYPE_UPGRADE;
                        cacheBean.cacheId = TYPE_UPGRADE;
                        cacheBean.ts = System.currentTimeMillis();
                        cacheBean.id = System.currentTimeMillis();
                        cacheDao.insert(cacheBean);
                        return true;
                    }
                    return false;
                });
    }

    /**
     * Defaults to hiding a version the user already dismissed.
     */
    public static Observable<UpgradeEntity> getUpgrade() {
        return getUpgrade(true);
    }

    /**
     * Emits the cached upgrade entity, or null when nothing is cached or the JSON fails to parse.
     * It always completes.
     */
    public static Observable<UpgradeEntity> getUpgrade(boolean isCancel) {
        return Observable.create(subscriber -> {
            CacheDao cacheDao = DBHelper.getInstance().getCacheDao();
            CacheConfigEntity cacheConfigBean = null;
            List<CacheConfigEntity> cacheBeans = cacheDao.queryList(0, TYPE_UPGRADE, TYPE_UPGRADE);
            if (cacheBeans != null && cacheBeans.size() > 0) {
                cacheConfigBean = cacheBeans.get(0);
            }
            UpgradeEntity upgradeBean = null;
            if (cacheConfigBean != null) {
                try {
                    upgradeBean =  GsonUtil.fromJson(cacheConfigBean.cacheData, new TypeToken<UpgradeEntity>() {
                    }.getType());
                } catch (Exception e) {
                }
            }
            // The dismissed version is compared with the cached one; when it is equal or newer, an
            // empty UpgradeEntity is emitted instead. Example: dismissed "1.2.0" against cached
            // "1.2.0" gives 0 and hides it, while a cached "1.3.0" is kept. If upgradeBean is
            // null, reading its version throws, the exception is swallowed, and null is emitted.
            if (isCancel) {
                try {
                    Version hisVersion = new Version(getHisUpgradeVersion());
                    Version curVersion = new Version(upgradeBean.version);
                    if (hisVersion.compareTo(curVersion) >= 0) {
                        upgradeBean = new UpgradeEntity();
                    }
                } catch (Exception e) {
                }
            }
            subscriber.onNext(upgradeBean);
            subscriber.onCompleted();
        });
    }


    /**
     * Falls back to "0.0.0" when no dismissed version is stored or the stored text is empty.
     */
    private static String getHisUpgradeVersion() {
        String version = "";
        CacheDao cacheDao = DBHelper.getInstance().getCacheDao();
        List<CacheConfigEntity> cacheBeans = cacheDao.queryList(0, TYPE_UPGRADE_VERSION, TYPE_UPGRADE_VERSION);
        if (cacheBeans != null && cacheBeans.size() > 0) {
            version = cacheBeans.get(0).cacheData;
        }
        if (TextUtils.isEmpty(version)) {
            version = "0.0.0";
        }
        return version;
    }

    /**
     * Reuses and updates the first existing row when there is one. Otherwise it inserts a new row
     * whose id is the current time.
     */
    private static void saveHisUpgradeVersion(String version) {
        CacheDao cacheDao = DBHelper.getInstance().getCacheDao();
        List<CacheConfigEntity> cacheBeans = cacheDao.queryList(0, TYPE_UPGRADE_VERSION, TYPE_UPGRADE_VERSION);
        CacheConfigEntity cacheBean = null;
        if (cacheBeans != null && cacheBeans.size() > 0) {
            cacheBean = cacheBeans.get(0);
        }
        if (cacheBean == null) {
            cacheBean = new CacheConfigEntity();
            cacheBean.id = System.currentTimeMillis();
        }
        cacheBean.cacheId = TYPE_UPGRADE_VERSION;
        cacheBean.cacheType = TYPE_UPGRADE_VERSION;
        cacheBean.cacheData = version;
        cacheBean.ts = System.currentTimeMillis();
        // The list is checked again rather than cacheBean, because cacheBean is never null at this
        // point.
        if (cacheBeans != null && cacheBeans.size() > 0) {
            cacheDao.update(cacheBean);
        } else {
            cacheDao.insert(cacheBean);
        }
    }

    /**
     * Records the cached upgrade version as dismissed, then deletes the cached upgrade rows. After
     * that, getUpgrade emits null until upgrade() stores a new response. It emits true even when
     * nothing was cached.
     */
    public static Observable<Boolean> cancelUpgrade() {
        return Observable.create(subscriber -> {
            CacheDao cacheDao = DBHelper.getInstance().getCacheDao();
            CacheConfigEntity cacheConfigBean = null;
            List<CacheConfigEntity> cacheBeans = cacheDao.queryList(0, TYPE_UPGRADE, TYPE_UPGRADE);
            if (cacheBeans != null && cacheBeans.size() > 0) {
                cacheConfigBean = cacheBeans.get(0);
            }
            UpgradeEntity upgradeBean = null;
            if (cacheConfigBean != null) {
                try {
                    upgradeBean = GsonUtil.fromJson(cacheConfigBean.cacheData, new TypeToken<UpgradeEntity>() {
                    }.getType());
                } catch (Exception e) {
                }
            }
            if (upgradeBean != null) {
                saveHisUpgradeVersion(upgradeBean.version);
                cacheDao.deleteAll(cacheBeans);
            }
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }
}
