/*
 * Request URLs for the go-out feature, each built by appending an API path to the shared base
 * prefix; the delete, list and apply entries share one path.
 */
package cn.galdetix.amain.yicommunity.main.goout.model;

import cn.galdetix.abase.common.BaseConstants;

public interface GoOutService {

    String BASE_USER = BaseConstants.BASE_PROPERTY;

    String requestHouseInfo = BASE_USER + "/api/v2/inhabitant/house/info";
    String requestGoOutDelete = BASE_USER + "/api/v2/person/release/apply";
    String requestGoOutList = BASE_USER + "/api/v2/person/release/apply";
    String requestGoOutApply = BASE_USER + "/api/v2/person/release/apply";
    String requestGoOutDetail = BASE_USER + "/api/v2/person/release/apply/detail";

}
