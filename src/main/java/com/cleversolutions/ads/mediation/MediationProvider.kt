package com.cleversolutions.ads.mediation

import androidx.annotation.WorkerThread
import java.lang.reflect.InvocationTargetException

interface MediationProvider {

    @WorkerThread
    fun getRequiredVersion(): String

    @WorkerThread
    fun isEarlyInit(): Boolean

    /**
     * These checked exceptions are declared so Java callers must handle failures from reflective
     * lookups.
     */
    @WorkerThread
    @Throws(
        ClassNotFoundException::class, IllegalAccessException::class, NoSuchFieldException::class,
        NoSuchMethodException::class, InvocationTargetException::class
    )
    fun getVersionAndVerify(): String

    @WorkerThread
    fun initMain(wrapper: MediationWrapper)

    /**
     * Prepare settings of the [MediationInfo]
     * for create new instance of Agent
     */
    @WorkerThread
    fun prepareSettings(info: MediationInfo, wrapper: MediationWrapper)

    /**
     * Mediation Ad Agent
     * corresponding to Interstitial ad format
     */
    @WorkerThread
    fun initInterstitial(info: MediationInfo): MediationAgent

    /**
     * Mediation Ad Agent
     * corresponding to Rewarded ad format
     */
    @WorkerThread
    fun initRewarded(info: MediationInfo): MediationAgent

    /**
     * Mediation Ad Agent
     * corresponding to Banner ad format
     */
    @WorkerThread
    fun initBanner(info: MediationInfo): MediationBannerAgent

}
