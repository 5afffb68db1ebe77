/*
 * Holds one scan result for either a real Bluetooth device or a dummy device, and defers building
 * the connectable Device until an Application is supplied through deviceCreationCallback. Each
 * constructor fills the fields and installs its own factory lambda, and update refreshes the
 * advertised values on later scans. Equality and hashing use only the address, so repeated results
 * for one device collapse into one entry. Parcelling writes the fields in a fixed order that the
 * Parcel constructor reads back in the same order.
 */
package com.dalvirel.lib_ble

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable
import com.dalvirel.lib_ble.internal.AdvertisingMode
import com.dalvirel.lib_ble.internal.BleDevice
import com.dalvirel.lib_ble.internal.DummyDeviceRaw
import com.google.gson.Gson

class DiscoveredDevice() : Parcelable {
    /**
     * Dummy path: device stays null, and the callback reads name and address when it is invoked
     * but uses the soc and soh captured here, so later update calls do not reach the dummy's
     * charge state.
     */
    constructor(
        dummyDeviceClass: Class<out DummyDeviceRaw>,
        devType: DeviceModel,
        deviceName: String,
        resourceId: Int,
        address: String,
        soc: StateOfCharge,
        soh: StateOfHealth,
        rssi: Int,
    ) : this() {
        this.deviceModel = devType
        this.name = deviceName
        this.resId = resourceId
        this.address = address
        this.rssi = rssi
        this.stateOfCharge = soc
        this.stateOfHealth = soh
        // Dummy devices are always reported as healthy.
        this.isHealthy = true

        // Instantiates the dummy device class through its public 7-argument constructor (DummyDeviceRaw
        // also has a synthetic one for its default arguments)
        @Suppress("UNCHECKED_CAST")
        deviceCreationCallback = { app: Application, errorHandling: Boolean ->
            dummyDeviceClass.constructors.first { it.parameterCount == 7 }.newInstance(
                this.name,
                this.address,
                soc,
                soh,
                resourceId,
                app,
                errorHandling
            ) as DummyDeviceRaw
        }
    }

    /**
     * Real-device path: the address comes from blDevice, and the callback captures prodWeek as
     * passed, while name is read when the callback runs.
     */
    constructor(
        devType: DeviceModel,
        deviceName: String,
        blDevice: BluetoothDevice,
        rssi: Int,
        soc: StateOfCharge,
        prodWeek: Int,
        advMode: AdvertisingMode,
        isHealthyChirp: Boolean,
    ) : this() {
        this.deviceModel = devType
        this.name = deviceName
        this.device = blDevice
        this.address = blDevice.address
        this.rssi = rssi
        this.stateOfCharge = soc
        this.productionWeek = prodWeek
        this.advertisingMode = advMode
        this.isHealthy = isHealthyChirp

        @Suppress("UNCHECKED_CAST")
        deviceCreationCallback = { app: Application, errorHandling: Boolean ->
            BleDevice(this.deviceModel, this.name, this.address, prodWeek, app, errorHandling)
        }
    }

    /**
     * Assigned by every constructor except the no-arg one, which leaves it unset, so reading it
     * then throws.
     */
    lateinit var deviceCreationCallback: (Application, Boolean) -> Device

    var device: BluetoothDevice? = null
    /**
     * Stays -1 unless the dummy constructor or a parcel sets it.
     */
    private var resId: Int = -1
    var deviceModel: DeviceModel = DeviceModel.Unknown
        private set


    var name: String = ""
        private set
    var address: String = ""
        private set
    private var productionWeek: Int = -1


    var advertisingMode: AdvertisingMode = AdvertisingMode.SlowAdvertising
        private set

    var isHealthy = true
        private set
    var rssi: Int = 0
        private set
    /**
     * The no-arg constructor leaves this unset until a later assignment.
     */
    lateinit var stateOfCharge: StateOfCharge
        private set


    private var stateOfHealth: StateOfHealth = StateOfHealth(emptyList())


    /**
     * Only the address is compared, so two results with different rssi or name are still equal;
     * any other type falls back to identity.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is DiscoveredDevice -> {
                address == other.address
            }
            else -> super.equals(other)
        }
    }

    /**
     * Hashes the address alone, so it agrees with equals.
     */
    override fun hashCode(): Int {
        return address.hashCode()
    }


    /**
     * Refreshes values from a newer advertisement while leaving address, model and device
     * unchanged, so equality is kept.
     */
    internal fun update(
        name: String,
        rssi: Int,
        stateOfCharge: StateOfCharge,
        productionWeek: Int,
        advertisingMode: AdvertisingMode,
        healthy: Boolean,
    ) {
        this.name = name
        this.rssi = rssi
        this.stateOfCharge = stateOfCharge
        this.productionWeek = productionWeek
        this.advertisingMode = advertisingMode
        this.isHealthy = healthy
    }

    /**
     * The reads must follow writeToParcel's order exactly; charge comes back as the level followed
     * by a 1/0 critical flag.
     */
    constructor(parcel: Parcel) : this() {
        device = parcel.readParcelable(BluetoothDevice::class.java.classLoader)
        resId = parcel.readInt()
        deviceModel = parcel.readSerializable() as DeviceModel
        // A null string here makes the non-null assertion throw.
        name = parcel.readString()!!
        address = parcel.readString()!!
        rssi = parcel.readInt()
        stateOfCharge = StateOfCharge(
            parcel.readInt(),
            parcel.readInt() == 1
        )
        // Parsed from the JSON text that writeToParcel produces with Gson.
        stateOfHealth = Gson().fromJson(parcel.readString(), StateOfHealth::class.java)
        productionWeek = parcel.readInt()
        isHealthy = parcel.readInt() > 0
        @Suppress("UNCHECKED_CAST")
        deviceCreationCallback = { app: Application, errorHandling: Boolean ->
            if (device == null) {
                DummyDeviceRaw(
                    this.name,
                    this.address,
                    this@DiscoveredDevice.stateOfCharge,
                    stateOfHealth,
                    resId,
                    app,
                    errorHandling,
                )
            } else {
                BleDevice(this@DiscoveredDevice.deviceModel, this.name, this.address, productionWeek, app, errorHandling)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here defines the wire layout that the Parcel constructor reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeParcelable(device, flags)
            writeInt(resId)
            writeSerializable(deviceModel)
            writeString(name)
            writeString(address)
            writeInt(rssi)
            writeInt(stateOfCharge.batteryLevel)
            writeInt(if (stateOfCharge.voltageCritical) 1 else 0)
            writeString(Gson().toJson(stateOfHealth))
            writeInt(productionWeek)
            writeInt(if (isHealthy) 1 else 0)
        }

    }

    /**
     * Named CREATOR so Android can find the creator that rebuilds the object through the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<DiscoveredDevice> {
        override fun createFromParcel(parcel: Parcel): DiscoveredDevice {
            return DiscoveredDevice(parcel)
        }

        override fun newArray(size: Int): Array<DiscoveredDevice?> {
            return arrayOfNulls(size)
        }
    }
}
