/*
 * Gathers device, license key and product details from the session's connection into a CmdAppInfo
 * and returns it as the SRV_APPINFO_GET reply. Each source is copied field by field into its
 * section of the reply, with dates passed through formatTime. A checksum over the serialized forms
 * of the three sources is attached as a Base64 hash beside the copied fields.
 */
package com.evvania.libadminkit.cmdprocess;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.CRC;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.DeviceInfo;
import com.evvania.libadminkit.KeyInfo;
import com.evvania.libadminkit.ProductInfo;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.Util;
import com.evvania.libadminkit.proxy.AnyCmd;
import com.evvania.libadminkit.proxy.CmdAppInfo;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.DevInfo;
import com.evvania.libadminkit.proxy.LicKeyInfo;
import com.evvania.libadminkit.proxy.ProdInfo;
import com.evvania.libadminkit.proxy.SessionBeginResponse;
import com.evvania.libadminkit.proxy.XMLParserHelper;

import java.io.IOException;

public class GetAppInfoCmdProcessor extends AbstractCmdProcessor {

	public GetAppInfoCmdProcessor(SessionBeginResponse session) {
		super(session);
	}

	@Override
	public Command process() throws CommandProcessException {
		
		KMSLog.d("SRV_APPINFO_GET requested");
		
		Command command = new Command();
		command.setCode(Command.SRV_APPINFO_GET);
		try {
			command.setData(getAppInfo());
		} catch (IOException e) {
			// Read failures are rewrapped, so process reports them as CommandProcessException.
			throw new CommandProcessException("Failed to read app info", e);
		}
		return command;
	}

	private AnyCmd getAppInfo() throws IOException {
		
		CmdAppInfo appInfo = new CmdAppInfo();
		
		Connection conn =  mSession.getProxy().getConnection();

		DeviceInfo devInfo = conn.getDevInfo();
		
		DevInfo devInfoAk = appInfo.getDevInfo();
		devInfoAk.setOSType         (devInfo.getOSType());
		devInfoAk.setOSVersionMajor (devInfo.getOSVersionMajor());
		devInfoAk.setOSVersionMinor (devInfo.getOSVersionMinor());
		// The device group and name are sent as presumed values; the device name is sent again as
		// DeviceName below.
		devInfoAk.setPresumedGroup  (devInfo.getDeviceGroup());
		devInfoAk.setPresumedName   (devInfo.getDeviceName());

		devInfoAk.setOSManufacturer (devInfo.getOSManufacturer());
		devInfoAk.setOSName         (devInfo.getOSName());
		devInfoAk.setOSVersionFull  (devInfo.getOSVersionFull());

		// Converts megabytes to bytes; for example, 512 becomes 536870912.
		devInfoAk.setMemorySize(devInfo.getMemorySizeMb() * 1024 * 1024);
		devInfoAk.setCPUFamily      (devInfo.getCPUFamily());
		devInfoAk.setDeviceName     (devInfo.getDeviceName());
		devInfoAk.setDeviceType     (devInfo.getDeviceType());

		KeyInfo key = conn.getKeyInfo();
		
		LicKeyInfo keyAk = appInfo.getLicenseInfo().getKeyCurrent();
		keyAk.setKeyAppID          (key.getAppID());
		// Null or zero dates come back from formatTime as empty strings.
		keyAk.setKeyExpirationDate (formatTime(key.getExpirationDate()));
		keyAk.setKeyInstallDate    (formatTime(key.getInstallDate()));
		keyAk.setKeyLicPeriod      (key.getPeriod());
		// The cast binds before the concatenation, so the version is turned into an int and then
		// gets ".0" appended; a version of 3 gives "3.0".
		keyAk.setKeyMajVer         ((int) key.getVersion() + ".0");
		keyAk.setKeyProdName       (key.getProductName());
		keyAk.setKeyProdSuiteID    (key.getProductID());
		keyAk.setKeySerial         (key.getSerialNumber());
		keyAk.setKeyType           (key.getLicenseType());
		keyAk.setKeyLicCount       (key.getLicenseCount());

		ProdInfo prodInfo = appInfo.getProdInfo();
		ProductInfo prod = conn.getProductInfo();
		prodInfo.setDN             (prod.getDisplayableName());
		prodInfo.setInstallTime    (formatTime(prod.getInstallDate()));
		// Product name and version come from Settings constants, while ProdVersion holds the
		// version that the connection reports.
		prodInfo.setProductName    (Settings.KLMOBILE_PRODUCT_NAME);
		prodInfo.setProductVersion (Settings.KLMOBILE_PRODUCT_VERSION);
		prodInfo.setProdVersion(prod.getVersion());

		prodInfo.addCapability(prod.getCaps());
		
		//########################
		// compute hash sum
		//########################
		int accum = 0;
		// The three blocks are chained by passing each result into the next call, starting from 0,
		// in the order device, key, product.
		accum = CRC.countCRC32WithCRC(devInfo.serializeForHash(), accum);
		accum = CRC.countCRC32WithCRC(key.serializeForHash(), accum);
		accum = CRC.countCRC32WithCRC(prod.serializeForHash(), accum);
		
		// The final int is turned into bytes and Base64 encoded to give the text hash.
		byte[] array = XMLParserHelper.getIntAsByteArray(accum);
		String hash = Util.encodeToBase64(array, 0, array.length, 0);

		appInfo.setHash(hash);
		

		return appInfo;
	}
}
