/*
 * Lists the menu entries, each pairing a menu id with an icon and, for all but three, the activity
 * class to open. The companion lookup turns an id coming from elsewhere into that class. The id
 * values, not the names or the declaration order, are what must stay in step with callers.
 */
package com.lanvivik.appclicklas.enums

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.view.BadgeActivity
import com.lanvivik.appclicklas.view.BankDataActivity
import com.lanvivik.appclicklas.view.BenefitsActivity
import com.lanvivik.appclicklas.view.CelebrationActivity
import com.lanvivik.appclicklas.view.DistributorActivity
import com.lanvivik.appclicklas.view.EmployeeDataActivity
import com.lanvivik.appclicklas.view.FamilyGroupActivity
import com.lanvivik.appclicklas.view.FinancesActivity
import com.lanvivik.appclicklas.view.GraduateActivity
import com.lanvivik.appclicklas.view.LifeInsuranceActivity
import com.lanvivik.appclicklas.view.MealActivity
import com.lanvivik.appclicklas.view.MyDatasActivity
import com.lanvivik.appclicklas.view.OtherDocumentsActivity
import com.lanvivik.appclicklas.view.PendingActivity
import com.lanvivik.appclicklas.view.PersonalDataActivity
import com.lanvivik.appclicklas.view.RequestApprovalActivity
import com.lanvivik.appclicklas.view.SocialWorkActivity
import com.lanvivik.appclicklas.view.TransportActivity
import com.lanvivik.appclicklas.view.VacationActivity
import com.lanvivik.appclicklas.view.WellnessActivity

/**
 * The id values are menu identifiers and are not consecutive, so entries must be looked up by id
 * and never by ordinal. iconRes is an icon resource, either mipmap or drawable.
 */
enum class MenuEnum(val id: Int, val iconRes: Int, val nextActivity: Class<*>?) {
    benefits(1, R.mipmap.grupo1138, BenefitsActivity::class.java),
    myData(2, R.mipmap.grupo1137, MyDatasActivity::class.java),
    dependent(3, R.mipmap.grupo1135, FamilyGroupActivity::class.java),
    requests(4, R.mipmap.grupo1136, RequestApprovalActivity::class.java),
    vacations(5, R.mipmap.grupo1134, VacationActivity::class.java),
    pending(6, R.mipmap.grupo1133, PendingActivity::class.java),
    badge(7, R.drawable.ic_grupo_1191, BadgeActivity::class.java),
    wellness(11, R.drawable.ic_wellness, WellnessActivity::class.java),
    meal(12, R.drawable.ic_meal, MealActivity::class.java),
    /**
     * Entries with a null class have no screen to open. WellnessContract's presenter accepts such
     * a null class, but its router does not.
     */
    familyProgram(14, R.drawable.ic_familyprogram, null),
    socialwork(15, R.drawable.ic_socialwork, SocialWorkActivity::class.java),
    finances(16, R.drawable.ic_finances, FinancesActivity::class.java),
    corporateBenefits(17, R.drawable.ic_corporatebenefits, null),
    transport(18, R.drawable.ic_transport, TransportActivity::class.java),
    lifeInsurance(19, R.mipmap.ic_lifeinsurance, LifeInsuranceActivity::class.java),
    /**
     * Shares its icon with myData; ids stay unique even where icons repeat.
     */
    employeeData(21, R.mipmap.grupo1137, EmployeeDataActivity::class.java),
    personalData(22, R.mipmap.grupo1143, PersonalDataActivity::class.java),
    studies(23, R.mipmap.grupo1141, GraduateActivity::class.java),
    bankData(24, R.mipmap.grupo1140, BankDataActivity::class.java),
    otherDocuments(25, R.mipmap.grupo1142, OtherDocumentsActivity::class.java),
    nurseryRefund(110, R.drawable.ic_nurseryrefund, null),
    celebration(111, R.drawable.ic_celebrations, CelebrationActivity::class.java),
    monthlyConsumption(112, R.drawable.ic_monthlyconsumption, DistributorActivity::class.java);

    /**
     * The lookup scans all 23 entries in declaration order, and values() builds a fresh array on
     * each call. A null or unknown id matches no entry and yields null. That is the same answer
     * given for familyProgram, corporateBenefits and nurseryRefund, so callers cannot tell an
     * unknown id from an entry without a screen. For example, nextActivity(15) returns
     * SocialWorkActivity, while nextActivity(14) and nextActivity(99) both return null.
     */
    companion object {
        /**
         * The screen of the entry with this menu id, looked up by id; null for entries without one.
         */
        fun nextActivity(id: Int?) = values().firstOrNull { it.id == id }?.nextActivity
    }
}
