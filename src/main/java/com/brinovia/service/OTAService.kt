/*
 * Sends a byte image over BLE as XMODEM-1K-style frames, driven by single-byte replies from the
 * peer. onBind reads two images from the Intent, gets the shared FscBleCentralApiImp and registers
 * a callback whose packetReceived picks an image on C or S, moves on a block on ACK, resends on
 * NAK and stops on EOT or CAN. startTrans fills the shared xModemBuffer from begin, packageNo and
 * fileByteSrc, and send() writes that buffer out. Once no bytes remain, startTrans sends EOT
 * instead, and progress goes to the UI callbacks from the same API object.
 */
package com.brinovia.service

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.brinovia.controler.FscBleCentralApiImp
import com.brinovia.controler.FscBleCentralCallbacks
import com.brinovia.controler.FscBleCentralCallbacksImp
import com.brinovia.ota.error.SendingEndedException
import com.brinovia.util.CRC16
import com.brinovia.util.FileUtil

class OTAService : Service() {

    /**
     * After a data block this refers to the same array as xModemBuffer, so only the one-byte EOT
     * array makes startTrans stop.
     */
    lateinit var mCmd: ByteArray //发送的命令
    lateinit var mFscBleCentral: FscBleCentralApiImp
    private lateinit var mUiCallback: FscBleCentralCallbacks
    private val crc16 = CRC16()

    /**
     * Xmodem 协议的指令
     */
    private val SOH: Byte = 0x01  //启始字节（SOH）1字节
    private val STX: Byte = 0x02
    private val EOT: Byte = 0x04
    private val ACK: Byte = 0x06
    private val NAK: Byte = 0x15
    private val CAN: Byte = 0x18
    private val C: Byte = 0x43
    private val S: Byte = 0x53
    private val CTRLZ: Byte = 0x1A
    /**
     * Frame layout: STX, block number, its ones' complement, 1024 data bytes, then CRC high and
     * low bytes, 1029 bytes reused for every block.
     */
    private var xModemBuffer: ByteArray = ByteArray(1 + 1 + 1 + 1024 + 2)
    private var packageNo = 0x01.toByte()
    private var firstC: Boolean = true//是否是第一次收到信息
    private var firstS: Boolean = true//是否是第一次收到信息
    private lateinit var fileByte: ByteArray  //待传输的文件
    private lateinit var fileByteNoCheck: ByteArray  //待传输的文件

    private lateinit var fileByteSrc: ByteArray  //待传输的文件
    private var fileByteLen: Int = 0

    /**
     * Offset in fileByteSrc of the current block; only ACK moves it, and neither onBind nor a C or
     * S reply resets it.
     */
    private var begin: Int = 0
    private var percent = 0
    private var byteCount = 0
    /**
     * Builds the frame for the block at begin and returns it, or sends and returns a lone EOT when
     * begin has reached or passed the end of fileByteSrc.
     */
    private fun startTrans(): ByteArray {

        xModemBuffer[0] = STX
        xModemBuffer[1] = packageNo
        xModemBuffer[2] = xModemBuffer[1].toInt().inv().toByte()
        byteCount = fileByteLen - begin
        // fileByteLen must be nonzero, since integer division by zero throws. For a 2500-byte
        // image, begin 1024 gives 40 and begin 2048 gives 81.
        percent = (begin * 100 / fileByteLen)
        // percent passes 100 once begin is past the end: begin 3072 of 2500 gives 122, reported as
        // 100.
        if (percent >= 100) {
            percent = 100
            mUiCallback.otaProgressUpdate(percent, 10086)
        } else {
            mUiCallback.otaProgressUpdate(percent, 121)
        }

        if (byteCount > 1024) byteCount = 1024
        //如果有结束命令,发送结束命令
        if (this::mCmd.isInitialized && (mCmd[0] == EOT)) {
            mUiCallback.otaProgressUpdate(100, 10086)
            throw SendingEndedException("发送结束")
        }
        //如果长度不够1024补0
        if (byteCount > 0) {
            //buf赋初值0
            for (i in 3..1026) {
                xModemBuffer[i] = 0
            }
            //如果发送个数为0,发送CTRLZ
            if ((byteCount == 0)) {
                xModemBuffer[3] = CTRLZ
            } else {
                for (i in 0 until byteCount) {
                    xModemBuffer[i + 3] = fileByteSrc[begin + i]
                }
                //如果发送个数小于1024,把最后一个元素赋值为CTRLZ
                if (byteCount < 1024) {
                    xModemBuffer[byteCount + 3] = CTRLZ
                }
            }
            for (i in 0 until byteCount) {
                xModemBuffer[i + 3] = fileByteSrc[begin + i]
            }
            //如果发送个数小于1024,把最后一个元素赋值为CTRLZ
            if (byteCount < 1024) {
                xModemBuffer[byteCount + 3] = CTRLZ
            }

            //取出xModemBuffer的数据域计算CRC
            val data = ByteArray(1024)
            for (i in 3 until 1027) {
                data[i - 3] = (xModemBuffer[i])
            }
            // The CRC covers all 1024 data bytes, padding included, and is stored high byte first.
            val crc = crc16.crc16Ccitt(data, data.size)
            xModemBuffer[1027] = ((crc.toInt() shr 8) and 0xff).toByte()
            xModemBuffer[1028] = (crc.toInt() and 0xff).toByte()
            //把虚拟命令赋值给命令
            mCmd = xModemBuffer
            return xModemBuffer
        }
        //如果发送个数为0,则命令为EOT命令
        else {
            val sp =
            byteArrayOf(EOT)
            // EOT goes out here rather than through send(), which is why the ACK branch returns
            // without calling send().
            mFscBleCentral.send(sp)
            mCmd = sp
            return sp
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        firstC = true
        firstS = true
        // A missing extra makes these casts throw.
        fileByte = intent.getByteArrayExtra("fileByte") as ByteArray
        fileByteNoCheck = intent.getByteArrayExtra("fileByteNoCheck") as ByteArray

        mFscBleCentral = FscBleCentralApiImp.getInstance()
        mUiCallback = mFscBleCentral.getCallbacks()
        mFscBleCentral.setOTACallbacks(object : FscBleCentralCallbacksImp() {
            override fun packetReceived(
                gatt: BluetoothGatt?,
                device: BluetoothDevice?,
                service: BluetoothGattService?,
                ch: BluetoothGattCharacteristic?,
                strValue: String?,
                hexString: String?,
                rawValue: ByteArray,
                timestamp: String?
            ) {
                // Only the first byte is read, so an empty packet throws.
                when (rawValue[0]) {
                    C -> {
                        Log.e(TAG, "packetReceived: 收到C  firstC 为 $firstC")
                        // C sends fileByteNoCheck and S sends fileByte. Since begin and packageNo
                        // are kept, a repeated C or S rebuilds the current block.
                        fileByteSrc = fileByteNoCheck
                        fileByteLen = fileByteSrc.size
                        startTrans()

                    }
                    S -> {
                        Log.d(TAG, "packetReceived: S")
                        fileByteSrc = fileByte
                        fileByteLen = fileByteSrc.size
                        startTrans()
                    }
                    EOT -> {
                        Log.d(TAG, "packetReceived: EOT")
                        Log.d(TAG, "packetReceived: 发送结束")

                        firstC = true
                        firstS = true
                        return
                    }
                    ACK -> {
                        Log.d(TAG, "packetReceived: ACK")
                        // Each ACK moves on one full 1024-byte block. The block number wraps from
                        // 0xFF to 0x00 through toByte(). After the last block startTrans sends EOT
                        // itself, and no data block follows it.
                        begin += 1024
                        packageNo = (packageNo + 1).toByte()   //包序号自加
                        if (startTrans()[0] == EOT) return
                    }
                    NAK -> {
                        // The frame is not rebuilt; send() below resends xModemBuffer unchanged.
                        Log.d(TAG, "packetReceived: NAK")
                        Log.d(TAG, "packetReceived: 重新发送")
                    }
                    CAN -> {
                        Log.d(TAG, "packetReceived: CAN")
                        Log.d(TAG, "packetReceived: 取消发送")

                        firstC = true
                        firstS = true
                        return
                    }
                    else -> return
                }

                // Reached for C, S, NAK, and for ACK when a data block follows.
                send()

            }
        })
        return LocalBinder()
    }

    fun send() {
        Log.e(TAG, "send: 发送数据    ${FileUtil.bytesToHexString(xModemBuffer, true)}")
        // Always writes the whole 1029-byte buffer, not mCmd.
        mFscBleCentral.send(xModemBuffer)
    }

    inner class LocalBinder : Binder() {
        /**
         * Gives bound clients the running service instance.
         */
        fun getService() = this@OTAService
    }

    companion object {
        private const val TAG = "OTAService"

    }
}
