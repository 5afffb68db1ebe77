package com.dalvirel.lib_ble

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable
import com.dalvirel.lib_ble.internal.AdvertisingMode
import com.dalvirel.lib_ble.internal.BleDevice
import com.dalvirel.lib_ble.internal.DummyDeviceRaw
import com.google.gson.Gson
import q8.r_2

/**
 * Instances are equal when their addresses match, so the same device seen again replaces the
 * earlier entry in hashed collections. The no-arg constructor leaves the lateinit fields unset.
 */
class DiscoveredDevice() : Parcelable {
    constructor(
        dummyDeviceClass: Class<out DummyDeviceRaw>,
        deviceModel: DeviceModel,
        name: String,
        resId: Int,
        address: String,
        stateOfCharge: StateOfCharge,
        stateOfHealth: StateOfHealth,
        rssi: Int,
    ) : this() {
        this.deviceModel = deviceModel
        this.name = name
        this.resId = resId
        this.address = address
        this.rssi = rssi
        this.stateOfCharge = stateOfCharge
        this.stateOfHealth = stateOfHealth
        this.isHealthy = true

        // Instantiates the dummy device class through its first public constructor
        @Suppress("UNCHECKED_CAST")
        deviceCreationCallback = { app: Application, errorHandling: Boolean ->
            dummyDeviceClass.constructors[0].newInstance(
                this.name,
                this.address,
                stateOfCharge,
                stateOfHealth,
                resId,
                app,
                errorHandling
            ) as DummyDeviceRaw
        }
    }

    constructor(
        deviceModel: DeviceModel,
        name: String,
        device: BluetoothDevice,
        rssi: Int,
        stateOfCharge: StateOfCharge,
        productionWeek: Int,
        advertisingMode: AdvertisingMode,
        healthy: Boolean,
    ) : this() {
        this.deviceModel = deviceModel
        this.name = name
        this.device = device
        this.address = device.address
        this.rssi = rssi
        this.stateOfCharge = stateOfCharge
        this.productionWeek = productionWeek
        this.advertisingMode = advertisingMode
        this.isHealthy = healthy

        @Suppress("UNCHECKED_CAST")
        deviceCreationCallback = { app: Application, errorHandling: Boolean ->
            BleDevice(this.deviceModel, this.name, this.address, productionWeek, app, errorHandling)
        }
    }

    /**
     * Accessing this before a constructor assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var deviceCreationCallback: (Application, Boolean) -> Device

    var device: BluetoothDevice? = null
    private var resId: Int = -1
    var deviceModel: DeviceModel = DeviceModel.Unknown
        private set


    var name: String = ""
        private set
    var address: String = ""
        private set
    private var productionWeek: Int = -1


    /**
     * This is not written to the parcel, so an unparceled instance reports this default.
     */
    var advertisingMode: AdvertisingMode = AdvertisingMode.SlowAdvertising
        private set

    var isHealthy = true
        private set
    var rssi: Int = 0
        private set
    lateinit var stateOfCharge: StateOfCharge
        private set


    private var stateOfHealth: StateOfHealth = StateOfHealth(r_2.c)


    /**
     * Only the address is compared; rssi, charge and name may differ between equal instances.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is DiscoveredDevice -> {
                address == other.address
            }
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return address.hashCode()
    }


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
     * Reads must follow writeToParcel's order exactly; one shifted field misreads everything after
     * it.
     */
    constructor(parcel: Parcel) : this() {
        device = parcel.readParcelable(BluetoothDevice::class.java.classLoader)
        resId = parcel.readInt()
        deviceModel = parcel.readSerializable() as DeviceModel
        name = parcel.readString()!!
        address = parcel.readString()!!
        rssi = parcel.readInt()
        stateOfCharge = StateOfCharge(
            parcel.readInt(),
            parcel.readInt() == 1
        )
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

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeParcelable(device, flags)
            writeInt(resId)
            writeSerializable(deviceModel)
            writeString(name)
            writeString(address)
            writeInt(rssi)
            writeInt(stateOfCharge.batteryLevel)
            // Booleans travel as ints: 1 for true, 0 for false.
            writeInt(if (stateOfCharge.voltageCritical) 1 else 0)
            writeString(Gson().toJson(stateOfHealth))
            writeInt(productionWeek)
            writeInt(if (isHealthy) 1 else 0)
        }

    }

    /**
     * Android finds this creator through the static field named CREATOR.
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
