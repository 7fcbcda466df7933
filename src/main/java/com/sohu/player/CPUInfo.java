/*
 * Reads /proc/cpuinfo once, on the first getInstance call, and keeps the results in a process-wide
 * singleton: the processor name and its first word, the count of logical processors, the
 * architecture number, a bitmask of feature flags, BogoMIPS and the hardware name. The constructor
 * tests each line against a fixed series of patterns and stops at the first match. It hands
 * processor names to setFamily and feature lists to setFeatures. The getters and query methods
 * only read these fields, which nothing changes after construction.
 */
package com.sohu.player;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CPUInfo {
	private static CPUInfo mInstance = null;
	
	private int mCPUFamily;
	private String mProcessor;
	private int mProcessorNumber;
	private int mArch;
	private int mFeatures;
	private String mBogoMIPS;
	private String mHardware;
	/**
	 * Feature bits are OR-ed into mFeatures by setFeatures; each flag is a distinct power of two.
	 */
	private static final int SWP = 1;
	private static final int HALF = 2;
	private static final int THUMB = 4;
	private static final int FASTMULT = 8;
	private static final int VFP = 0x10;
	private static final int EDSP = 0x20;
	private static final int NEON = 0x200;
	private static final int VFPV3 = 0x40;
	private static final int VFPV3D16 = 0x80;
	private static final int VFPV3D32 = 0x100;
	private static final int JAVA = 0x400;

	/**
	 * Values for mCPUFamily; it stays 0 unless a processor name contains "ARM".
	 */
	public static final int ARM = 1;
	public static final int X86 = 2;
	
	/** ARM v6 **/
	private static final int ARM_V6 = 6;  /** ARM v7 **/
	private static final int ARM_V7 = 7;
	/** ARM v8 **/
	private static final int ARM_V8 = 8;
	private boolean mFakeArmV7 = false;
	
	private String mProcessorShort;
	
	private CPUInfo() {
		mProcessor = null;
		mProcessorNumber = 0;
		mArch = 0;
		mFeatures = 0;
		mHardware = null;
		mFakeArmV7 = false;
		mProcessorShort = null;
		File file = new File("/proc/cpuinfo");
		FileInputStream fIn = null;
		InputStreamReader isw = null;
		BufferedReader br = null;
		
		try {
			fIn = new FileInputStream(file);
			isw = new InputStreamReader(fIn);
			br = new BufferedReader(isw);
			String str = null;
			// Patterns are tried in this order and the first hit wins, so a line that matches an
			// earlier pattern is never tested against later ones. Matching is case-sensitive,
			// which keeps "Processor" (the name) apart from "processor" (the per-core index).
			Pattern p = Pattern.compile("Processor\\s*:\\s*(.*)");
			Pattern p2 = Pattern.compile("model name\\s*:\\s*(.*)");
			Pattern p3 = Pattern.compile("processor\\s*:\\s*\\d*");
			Pattern p4 = Pattern.compile("BogoMIPS\\s*:\\s*(.*)");
			Pattern p5 = Pattern.compile("Features\\s*:\\s*(.*)");
			Pattern p6 = Pattern.compile("CPU architecture\\s*:\\s*(\\d)");
			Pattern p7 = Pattern.compile("CPU architecture\\s*:\\s*(.*)");
			Pattern p8 = Pattern.compile("Hardware\\s*:\\s*(.*)");
			
			while( (str = br.readLine()) != null ) {
				Matcher m = p.matcher(str);
				if( m.find() ) {
					mProcessor = m.group(1);
					setFamily(mProcessor);
					continue;
				}
				
				m = p2.matcher(str);
				if( m.find() ) {
					mProcessor = m.group(1);
					setFamily(mProcessor);
					continue;
				}
				
				// Each "processor : N" line stands for one logical core, so mProcessorNumber ends
				// up equal to the number of such lines.
				m = p3.matcher(str);
				if( m.find() ) {
					mProcessorNumber++;
					continue;
				}
				
				m = p4.matcher(str);
				if( m.find() ) {
					mBogoMIPS = m.group(1);
					continue;
				}
				
				m = p5.matcher(str);
				if( m.find() ) {
					setFeatures(m.group(1));
					continue;
				}
				
				// Only a single digit is captured: "CPU architecture: 7" sets mArch to 7. A value
				// such as "AArch64" fails here and falls through to p7.
				m = p6.matcher(str);
				if( m.find() ) {
					String strArch = m.group(1);
					try {
						mArch = Integer.valueOf(strArch);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					continue;
				}
				// Logged for each line that matched none of the patterns above.
				DLog.v("CPUInfo:pCPUArch1");
				
				m = p7.matcher(str);
				if( m.find() ) {
					String strArch = m.group(1);
					try {
						DLog.v("CPUInfo","str:"+strArch);
						// AArch64 is mapped to 8; any other non-digit value leaves mArch
						// unchanged.
						if(strArch.equalsIgnoreCase("AArch64")){
							mArch = ARM_V8;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					continue;
				}
				
				m = p8.matcher(str);
				if( m.find() ) {
					mHardware = m.group(1);
					continue;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing happens in finally, so the file is released whether reading finishes or
			// throws; an unreadable file leaves every field at its default.
			try {
				if (br != null) {
					br.close();
				}
				if (isw != null) {
					isw.close();
				}
				if (fIn != null) {
					fIn.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private String notNullString(String str) {
		return str == null ? "" : str;
	}

	public static synchronized CPUInfo getInstance() {
		if( mInstance == null ) {
			mInstance = new CPUInfo();
		}
		
		return mInstance;
	}
	
	private void setFamily(String s) {
		if( s != null ) {
			// mProcessorShort is the text before the first space, e.g. "ARMv7 Processor rev 3"
			// gives "ARMv7"; with no space, or a space at index 0, the whole string is kept.
			int i = s.indexOf(" ");
			if( i > 0 )
				mProcessorShort = s.substring(0, i);
			else
				mProcessorShort = s;
		}
		
		if( s.contains("ARM") ) {
			mCPUFamily = ARM;
		} 
	}
	/**
	 * Uses substring tests, so longer names also set the broader flags: "vfpv3d16" sets VFP, VFPV3
	 * and VFPV3D16. Example: "swp half thumb fastmult vfp edsp neon vfpv3" yields
	 * 1+2+4+8+0x10+0x20+0x200+0x40 = 639.
	 */
	private void setFeatures(String s) {
		if( s.contains("swp") ) {
			mFeatures |= SWP;
		}
		if( s.contains("half") ) {
			mFeatures |= HALF;
		}
		if( s.contains("thumb") ) {
			mFeatures |= THUMB;
		}
		if( s.contains("fastmult") ) {
			mFeatures |= FASTMULT;
		}
		if( s.contains("vfp") ) {
			mFeatures |= VFP;
		}
		if( s.contains("edsp") ) {
			mFeatures |= EDSP;
		}
		if( s.contains("vfpv3") ) {
			mFeatures |= VFPV3;
		}
		if( s.contains("vfpv3d16") ) {
			mFeatures |= VFPV3D16;
		}
		if( s.contains("vfpv3d32") ) {
			mFeatures |= VFPV3D32;
		}
		if( s.contains("neon") ) {
			mFeatures |= NEON;
		}
		if( s.contains("java") ) {
			mFeatures |= JAVA;
		}
		DLog.v("CPUInfo","mFeatures:"+mFeatures);
	}

	public int getArch() {
		return mArch;
	}

	public String getBogoMIPS() {
		return mBogoMIPS;
	}

	public int getFamily() {
		return mCPUFamily;
	}

	public String getHardware() {
		return mHardware;
	}
	public String getInfomation() {
		// Joins the short processor name, mFeatures in decimal and the hardware string with
		// underscores, with nulls becoming empty, e.g. "ARMv7_639_" when no Hardware line was
		// read.
		return notNullString(mProcessorShort) + "_" + notNullString(String.valueOf(mFeatures)) + "_" + notNullString(mHardware);
	}

	public int getProcessorNumber() {
		return mProcessorNumber;
	}

	/**
	 * The thresholds use >=, so a v7 or v8 ARM device also reports true here.
	 */
	public boolean isARMv6() {
		return mCPUFamily == ARM && mArch >= 6;
	}

	public boolean isARMv7() {
		return mCPUFamily == ARM && mArch >= 7;
	}
	
	/**
	 * Unlike the two checks above, this does not test mCPUFamily, so an AArch64 line alone makes
	 * it true even when no processor name contained "ARM".
	 */
	public boolean isARMv8() {
		return mArch >= 8;
	}
	/**
	 * NEON and VFPV3 are the only bits with their own query; the rest show up only in
	 * getInfomation's number.
	 */
	public boolean isSupportNEON() {
		return (this.mFeatures & NEON) != 0;
	}
	public boolean isSupportVFPV3() {
		return (this.mFeatures & VFPV3) != 0;
	}
}
