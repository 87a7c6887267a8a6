/*
 * Holds an employee's profile, manager, HR partner, unit, role, cost center and address data as
 * mutable nullable strings, and implements Serializable so an instance can go through Java
 * serialization.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class EmployeeDataResponse(
    var userId: String?,
    var managerId: String?,
    var managerName: String?,
    var userCity: String?,
    var userPostalCode: String?,
    var userAddress: String?,
    var userAddressNumber: String?,
    var userAddressState: String?,
    var userAddressDesc: String?,
    var userCellPhone: String?,
    var userEmail: String?,
    var userMaritalStatus: String?,
    var userRoleId: String?,
    var userRole: String?,
    var userBand: String?,
    var userCostCenterId: String?,
    var userCostCenter: String?,
    var userDateofBirth: String?,
    var hrbpId: String?,
    var hrbpName: String?,
    var unityId: String?,
    var unityName: String?,
    var userPositionId: String?,
    var userPosition: String?,
    var FUN_CAT_CODIGO: String? = null,
    var FUN_CAT_DESCRICAO: String? = null

)  : Serializable
