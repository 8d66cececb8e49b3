/*
 * Holds the relative paths of the house endpoints, each made by appending a path to BASE_USER,
 * which is BaseConstants.BASE_PROPERTY. The fragments pass these strings to the presenter's
 * request calls.
 */
package cn.galdetix.amain.yicommunity.main.house.model;

import cn.galdetix.abase.common.BaseConstants;

/**
 * House pages' endpoints (mvp2), under BASE_PROPERTY.
 */
public interface HouseService {
    String BASE_USER = BaseConstants.BASE_PROPERTY;

    String requestHouseMembers = BASE_USER + "/api/v2/inhabitant/house/members";//房屋成员及权限
    String requestCommunityHouses = BASE_USER + "/api/v2/inhabitant/house/list";//小区的房屋
    String requestHouseApply = BASE_USER + "/api/v2/inhabitant/house/apply";//申请加入房屋
}
