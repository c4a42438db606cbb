/*
 * Ordinals follow declaration order, running from HUAWEI at 0 to OTHER at 5.
 */
package app.advisor

/**
 * The device makers that get their own advice, in the order PermissionAdvisor.getDeviceType
 * matches them; any other maker is OTHER.
 */
enum class DeviceType {
  HUAWEI,
  XIAOMI,
  ONEPLUS,
  NOKIA,
  SAMSUNG,
  OTHER
}
