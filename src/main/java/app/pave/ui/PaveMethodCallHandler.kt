/*
 * Routes method-channel calls from the Flutter side to the device-control objects held on the main
 * activity. Most calls either queue a read of a numbered setting, or check the argument type, echo
 * it back through result.success and queue a write. Both reads and writes go through the
 * dispatcher's background task manager, so the handler returns before the device answers.
 * initAndroid assigns the dispatcher, repositories, listeners and plugin that the other branches
 * reach through the activity. Device selection connects to an entry from the discovery list, and
 * the DFU calls start or abort a firmware upgrade from a local file path.
 */
package app.pave.ui

import android.net.Uri
import android.util.Log
import app.battery.BatteryRepositoryImpl
import app.bluetooth2.Device
import app.bluetooth2.DeviceSourceImpl
import app.deviceinfo.DeviceInfoRepositoryImpl
import app.discovery.DiscoveryPresenter
import dispatch.Dispatcher
import app.info.InfoType
import app.music.MusicProcessingRepositoryImpl
import app.plugin.PavePlugin
import app.bluetooth.DeviceSession
import status.DeviceState
import app.upgrade.UpgradeOptions
import app.upgrade.UpgradeRepositoryImpl
import app.upgrade.dialog.UpgradeDialogHelper
import app.upgrade.dialog.UpgradeDialogListener
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import jp.co.obmevan.cear_pave.MainActivity

/**
 * Holds no state of its own; every value it reads or changes lives in activity fields, so each
 * call sees whatever earlier calls left there.
 */
class PaveMethodCallHandler(private val activity: MainActivity) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A call with no method name is dropped without any reply.
        if(call.method == null) return
        when (call.method!!) {
            "getDeviceInformation" ->
                if (activity.deviceInfo != null && activity.deviceInfo!!.connectionState != DeviceState.DISCONNECTED) {
                    // No reply is sent on result for this call; the five fetches only ask the info
                    // repository for each info type.
                    val context = activity.applicationContext
                    activity.deviceInfoRepository.fetchInfo(context, InfoType.SERIAL_NUMBER)
                    activity.deviceInfoRepository.fetchInfo(context, InfoType.VARIANT_NAME)
                    activity.deviceInfoRepository.fetchInfo(context, InfoType.APPLICATION_VERSION)
                    activity.deviceInfoRepository.fetchInfo(context, InfoType.GAIA_VERSION)
                    activity.deviceInfoRepository.fetchInfo(context, InfoType.CHARGER_STATUS)
                    // Blocks the calling thread for 500 ms after issuing the fetches, before the
                    // handler returns.
                    Thread.sleep(500L)
                }

            "getCearFieldMode" ->
                requestSetting(1)
            "setCearFieldMode" -> {
                // A non-Int argument ends the call with no reply and nothing written.
                if (call.arguments !is Int) return
                val value = call.arguments as Int
                // The reply only echoes the value and goes out before the write is even queued, so
                // it does not report whether the device accepted it.
                result.success("Received value: $value")
                // toByte keeps only the low 8 bits, so 300 is sent as 44.
                writeSetting(0, value.toByte())
            }

            "getBroadcastMode" -> {
                requestSetting(5)
            }
            "setBroadcastMode" -> {
                if (call.arguments !is Int) return
                val value = call.arguments as Int
                result.success("Received value: $value")
                writeSetting(4, value.toByte())
            }
            "getVolumeVal" -> {
                requestSetting(3)
            }
            "setVolumeVal" -> {
                if (call.arguments !is Int) return
                 val value = call.arguments as Int
                result.success("Received value: $value")
                writeSetting(2, value.toByte())
            }

            "getMicMode" ->
                requestSetting(16)
            "setMicMode" -> {
                if (call.arguments !is Int) return
                val value = call.arguments as Int
                result.success("Received value: $value")
                writeSetting(15, value.toByte())
            }
            "getPromptLv" ->
                requestSetting(18)
            "setPromptLv" -> {
                if (call.arguments !is Int) return
                val value = call.arguments as Int
                result.success("Received value: $value")
                writeSetting(17, value.toByte())
            }
            "getLedMode" ->
                requestSetting(7)

            "setLedMode" -> {
                if (call.arguments !is Int) return
                val value = call.arguments as Int
                result.success("Received value: $value")
                writeSetting(6, value.toByte())
            }

            "getAudioConnection" -> requestSetting(10)

            // Accepted without any action.
            "StartStopGyroReading" -> {}

            "getEqUserBand" -> Log.i("PAVE getEqUserBand", activity.sampleBuffer.joinToString())
            "getEqSetting" -> Log.i("PAVE getEqSetting", activity.sampleBuffer.joinToString())
            "setEqUserBand" -> {
                // Expects an Int band under variable1 and a Double gain under variable2; a map
                // lacking either still gets the echo reply but changes nothing.
                if (call.arguments !is HashMap<*, *>) return
                val map = call.arguments as HashMap<*, *>
                result.success("Received value: $map")
                if (map["variable1"] is Int && map["variable2"] is Double) {
                    val band = map["variable1"] as Int
                    val gain = map["variable2"] as Double
                    // The local buffer is updated alongside the repository so the two get branches
                    // above can log the current gains; band must be a valid index into
                    // sampleBuffer.
                    activity.sampleBuffer[band] = gain
                    activity.musicProcessingRepository.setUserBandGain(band, gain)

                    Log.i("PAVE setEqUserBand", "$band:$gain")
                }
                // Logs the whole buffer whether or not the pair was accepted.
                Log.i("PAVE setEqUserBand", activity.sampleBuffer.joinToString())
            }


            "getPowerOffTimer" -> requestSetting(9)
            "setPowerOffTimer" -> {
                if (call.arguments !is Int) return

                val value = call.arguments as Int
                result.success("Received value: $value")
                // Splits the value little-endian into two bytes: 300 (0x012C) becomes [0x2C,
                // 0x01]; bits above 16 are dropped, so 70000 (0x11170) becomes [0x70, 0x11].
                val lowByte = value and 0xFF
                val hiByte = value shr 8 and 0xFF
                val bytes = ByteArray(2)
                bytes.set(0, lowByte.toByte())
                bytes.set(1, hiByte.toByte())
                val context = activity.applicationContext
                // Calls writeSettingBytes directly because the writeSetting helper below carries
                // only a single byte.
                Dispatcher.getTaskManager().runInBackground {
                    activity.writeSettingBytes(context, 8, bytes)
                }
            }

            "getGyroMute" -> requestSetting(12)
            "setGyroMute" -> {
                if (call.arguments !is Int) return
                val value = call.arguments as Int
                result.success("Received value: $value")
                writeSetting(11, value.toByte())
            }

            "getUsbAudioMode" -> requestSetting(14)
            "setUsbAudioMode" -> {
                if (call.arguments !is Int) return
                val value = call.arguments as Int
                result.success("Received value: $value")
                writeSetting(13, value.toByte())
            }

            "gaiaManager_activate" ->
                activity._discoveryRepository.startDiscovery(activity.applicationContext)

// Devices
            "didselectDeviceNum" -> {
                // The value is an index into the discovery repository's current list and must be
                // in range; the chosen entry becomes connectedDevice and is copied into a new
                // Device stored in deviceInfo before connect is called.
                if (call.arguments !is Int) return
                val value = call.arguments as Int
                result.success("Received value: $value")
                val devices: List<DeviceSession> = activity._discoveryRepository.devices
                activity.connectedDevice = devices[value]
                if (activity.connectedDevice != null) {
                    val context = activity.applicationContext
                    val deviceInfo = Device(
                        activity.connectedDevice!!.name,
                        activity.connectedDevice!!.address, activity.connectedDevice!!.type
                    )
                    activity.deviceInfo = deviceInfo
                    activity._connectionRepository.connect(
                        context,
                        activity.deviceInfo!!
                    )
                }
            }

            "device_disconnect" ->
                if (activity.deviceInfo != null && activity.deviceInfo!!.connectionState != DeviceState.DISCONNECTED) {
                    // Only the connection repository's init is called here; nothing happens if no
                    // device is recorded or its state is already DISCONNECTED.
                    val context = activity.applicationContext
                    activity._connectionRepository.init(context)
                }

            "startDfuUpdate" -> {
                if (call.arguments !is String) return
                // The flag stops a second upgrade from starting; a repeat call is ignored with no
                // reply, and this branch only ever sets the flag.
                if (!activity.updateInProgress) {
                    activity.updateInProgress = true
                    val filePath = call.arguments as String
                    // The argument is treated as a local file system path and wrapped in a file
                    // URI.
                    val fileUri = Uri.fromFile(File(filePath))
                    val options = UpgradeOptions(true, 113, false, false, true, true)
                    activity.upgradeRepository.startUpgrade(
                        activity.applicationContext,
                        fileUri, options
                    )
                }
            }

            "stopDfuUpdate" -> {
                // Abort is sent whether or not updateInProgress is set, and the flag is not
                // cleared here.
                activity.upgradeRepository.abort(activity.applicationContext)
            }

            "initAndroid" -> {
                val context = activity.applicationContext
                // Creates the shared service only once.
                if (Dispatcher.instance == null) {
                    Dispatcher.instance = Dispatcher(context)
                }
                // Each call replaces every repository with a new instance.
                activity._discoveryRepository = DiscoveryPresenter(activity.methodChannel)
                activity._connectionRepository = DeviceSourceImpl()
                activity.deviceInfoRepository = DeviceInfoRepositoryImpl()
                activity.deviceInfoRepository.init()
                activity.musicProcessingRepository = MusicProcessingRepositoryImpl()
                activity.musicProcessingRepository.init()
                activity.batteryRepository = BatteryRepositoryImpl()
                activity.batteryRepository.init()
                // The upgrade repository takes the device-info repository, so that one must be
                // built and initialised first.
                activity.upgradeRepository =
                    UpgradeRepositoryImpl(activity.deviceInfoRepository)
                activity.upgradeRepository.init()
                val listeners = activity.repositoryListeners
                // compareAndSet lets registerListeners run only on the first initAndroid, even
                // though the repositories above are replaced on every call.
                if (listeners.started.compareAndSet(false, true)) {
                    listeners.registerListeners()
                }
                Dispatcher.getPublicationManager()
                    .subscribe(
                        activity.deviceListener
                    )
                val pave = UpgradeDialogHelper(activity.methodChannel)
                activity._pave = pave
                // The instance was assigned above if missing; this check turns a still-missing
                // instance into a RuntimeException.
                val service = Dispatcher.instance
                    ?: throw RuntimeException("GaiaClientService.getGaiaManager: must call GaiaClientService.prepare() first")
                val gaiaManager = service.gaiaManager
                val publicationManager = Dispatcher.getPublicationManager()
                // The plugin sends through the gaia manager's connection sender and publishes to
                // the shared publication manager; it is attached to the dialog helper before being
                // added to the manager.
                val plugin = PavePlugin(gaiaManager.connection.sender, publicationManager)
                pave.plugin = plugin
                gaiaManager.addPlugin(plugin)
                // The dialog listener is subscribed with the helper just stored in _pave.
                Dispatcher.getPublicationManager().subscribe(
                    UpgradeDialogListener(activity._pave)
                )
            }

            "setBroadcastSecurityMode" -> {
                if(call.arguments !is Boolean) return
                // true becomes 1 and false becomes 0.
                val value = if (call.arguments as Boolean) 1 else 0
                result.success("Received value: $value")
                writeSetting(22, value.toByte())
            }

            "getBroadcastSecurityMode" -> {
                requestSetting(23)
            }

            "setPrivateBroadcastInfo" -> {
                if (call.arguments !is HashMap<*, *>) return
                val map = call.arguments as HashMap<*, *>
                // Both entries must be strings; otherwise no reply is sent and nothing is stored
                // or sent.
                if (map["variable1"] is String && map["variable2"] is String) {
                    val name = map["variable1"] as String
                    val key = map["variable2"] as String
                    result.success("Received value: $name, $key")
                    // _pave is assigned in initAndroid, so this relies on that call having
                    // happened; name then key are stored on the helper and each is sent as its
                    // UTF-8 bytes under its own command code.
                    activity._pave.broadcastName = name
                    activity.sendPacket(24, name.toByteArray(Charsets.UTF_8))
                    activity._pave.broadcastKey = key
                    activity.sendPacket(26, key.toByteArray(Charsets.UTF_8))
                }
            }
            "getPrivateBroadcastInfo" -> {
                // Two reads are queued in this order, one per command code.
                requestSetting(25)
                requestSetting(27)
            }
        }
    }

    // Reads a device setting on the background task thread.
    private fun requestSetting(command: Int) {
        // The context is read on the calling thread and captured by the background task.
        val context = activity.applicationContext
        Dispatcher.getTaskManager().runInBackground {
            activity.readSetting(context, command)
        }
    }

    // Writes a one-byte device setting on the background task thread.
    private fun writeSetting(command: Int, value: Byte) {
        // Callers have already cut the value down to one byte with toByte.
        val context = activity.applicationContext
        Dispatcher.getTaskManager().runInBackground {
            activity.writeSetting(context, command, value)
        }
    }

}
