/*
 * Receives a newly chosen building id and standard house id.
 */
package cydetec.link.lease.trusteeship.crm.callback;

/**
 * 周边小区信息回调
 */
public interface TrusteeshipBuildingOperationListener {
    void onBuildingIdAndHouseIdChange(String buildingId, String standardHouseId);
}
