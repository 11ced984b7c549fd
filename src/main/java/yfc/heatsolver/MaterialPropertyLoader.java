/*
 * Reads material rows and temperature-dependence tables from two CSV files, then answers lookups
 * of lambda, density and cp by material name. update reads the material file into parallel arrays
 * indexed by row and a name-to-index map, then reads the table file into a map keyed by table id.
 * Either load or update must run before any getter, because the getters read those maps and
 * arrays. The getters that take a temperature multiply the base value by a factor taken from the
 * row's referenced table, interpolated linearly between bracketing temperatures and clamped to the
 * end factors outside the table.
 */
package yfc.heatsolver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

public class MaterialPropertyLoader{
	/**
	 * One table: temp[i] and bei[i] form a pair, and the interpolating getters expect temp in
	 * ascending order.
	 */
	class TempDependSet{
		public int id;
		public String name;
		public int setCount;
		public float[] temp;
		public float[] bei;
		
		public TempDependSet(int setCount){
			this.setCount=setCount;
			temp=new float[this.setCount];
			bei=new float[this.setCount];
		}
		
	}
	
	//配列のサイズ
	int materialNum;

	String[] materialNames;
	String[] bunruiNames;

	float[] lambda;
	boolean[] isLambdaTempEffect;
	int[] lambdaRefNumber;

	float[] density;
	boolean[] isDensityTempEffect;
	int[] densityRefNumber;

	float[] cp;
	boolean[] isCpTempEffect;
	int[] cpRefNumber;
	
	/**
	 * Default paths, relative to the working directory, used when update is called without load.
	 */
	String materialFileName="./Heat1dMaterial.csv";
	String tempDependFileName="./TempDependTable.csv";
	/**
	 * Both maps stay null until update runs, so a getter called earlier fails on the map lookup.
	 */
	HashMap<String,Integer> materialPropMap=null;
	HashMap<Integer,TempDependSet> teffMap=null;

	/**
	 * Each line after the header is one material, with columns in this order: number, name,
	 * bunrui, then value, temperature flag and table reference for lambda, for density and for cp.
	 */
	private void loadMaterialFile() throws Exception{
		BufferedReader br=null;
		Vector<String> vect=new Vector<String>();
		try{
			br=new BufferedReader(new FileReader(this.materialFileName));
			String line=br.readLine();//ヘッダ行
			while((line=br.readLine())!=null){
				vect.addElement(line);
			}
		}catch(Exception e){
			throw e;
		}finally{
			try{
				if(br!=null){
					br.close();
				}
			}catch(Exception e){
				throw e;
			}
		}
		// Every line after the header counts as a row, so a blank line fails to parse and aborts
		// the load.
		this.materialNum=vect.size();
		this.materialNames=new String[materialNum];
		this.bunruiNames=new String[materialNum];

		this.density=new float[materialNum];
		this.isDensityTempEffect=new boolean[materialNum];
		this.densityRefNumber=new int[materialNum];

		this.cp=new float[materialNum];
		this.isCpTempEffect=new boolean[materialNum];
		this.cpRefNumber=new int[materialNum];
		
		this.lambda=new float[materialNum];
		this.isLambdaTempEffect=new boolean[materialNum];
		this.lambdaRefNumber=new int[materialNum];

		this.materialPropMap=new HashMap<String,Integer>();
		
		for(int i=0;i<this.materialNum;i++){
			NormalCSVStringTokenizer nst=new NormalCSVStringTokenizer(vect.elementAt(i));
			int no=Integer.parseInt(nst.nextToken());
			this.materialNames[i]=nst.nextToken();
			this.bunruiNames[i]=nst.nextToken();
			lambda[i]=Float.valueOf(nst.nextToken()).floatValue();
			// Boolean.valueOf yields true only for "true" in any letter case; any other text
			// yields false.
			isLambdaTempEffect[i]=Boolean.valueOf(nst.nextToken()).booleanValue();
			// An empty or non-numeric reference column stores -1, which marks the row as having no
			// table.
			try{
				lambdaRefNumber[i]=Integer.parseInt(nst.nextToken());
			}catch(Exception e){
				lambdaRefNumber[i]=-1;
			}
			
			density[i]=Float.valueOf(nst.nextToken()).floatValue();
			isDensityTempEffect[i]=Boolean.valueOf(nst.nextToken()).booleanValue();
			try{
				densityRefNumber[i]=Integer.parseInt(nst.nextToken());
			}catch(Exception e){
				densityRefNumber[i]=-1;
			}
			
			cp[i]=Float.valueOf(nst.nextToken()).floatValue();
			isCpTempEffect[i]=Boolean.valueOf(nst.nextToken()).booleanValue();
			try{
				cpRefNumber[i]=Integer.parseInt(nst.nextToken());
			}catch(Exception e){
				cpRefNumber[i]=-1;
			}
			
			// The map value is the array index shared by all per-material arrays; a duplicate name
			// resolves to the later row.
			this.materialPropMap.put(this.materialNames[i],new Integer(i));
		}
	}
	
	/**
	 * The first data line holds the table count; each table follows as an "id,name" line, a count
	 * line, and then that many "temp,bei" lines. address walks the lines in sequence, so a file
	 * shorter than the counts promise throws ArrayIndexOutOfBoundsException.
	 */
	private void loadTempEffect() throws Exception{
		BufferedReader br=null;
		Vector<String> vect=new Vector<String>();
		try{
			br=new BufferedReader(new FileReader(this.tempDependFileName));
			String line=br.readLine();//ヘッダ行
			while((line=br.readLine())!=null){
				vect.addElement(line);
			}
		}catch(Exception e){
			throw e;
		}finally{
			try{
				if(br!=null){
					br.close();
				}
			}catch(Exception e){
				throw e;
			}
		}
		int address=0;
		NormalCSVStringTokenizer nst=new NormalCSVStringTokenizer(vect.elementAt(address));
		address++;
		int teffGroupNum=Integer.parseInt(nst.nextToken());
		this.teffMap=new HashMap<Integer,TempDependSet>();
		for(int j=0;j<teffGroupNum;j++){
			nst=new NormalCSVStringTokenizer(vect.elementAt(address));
			address++;
			int id=Integer.parseInt(nst.nextToken());
			String name=nst.nextToken();
			nst=new NormalCSVStringTokenizer(vect.elementAt(address));
			address++;
			int gnum=Integer.parseInt(nst.nextToken());
			TempDependSet tdependSet=new TempDependSet(gnum);
			tdependSet.name=name;
			for(int i=0;i<gnum;i++){
				nst=new NormalCSVStringTokenizer(vect.elementAt(address));
				address++;
				tdependSet.temp[i]=Float.valueOf(nst.nextToken()).floatValue();
				tdependSet.bei[i]=Float.valueOf(nst.nextToken()).floatValue();
			}
			// A repeated id replaces the earlier table.
			this.teffMap.put(new Integer(id),tdependSet);
		}
	}
	
	/**
	 * Replaces both paths before rereading, so later update calls reuse these files.
	 */
	public void load(String materialFileName,String tempDependFileName) throws Exception{
		this.materialFileName=materialFileName;
		this.tempDependFileName=tempDependFileName;
		this.update();
	}
	
	/**
	 * A failure in the material file stops the load before the table file is read.
	 */
	public void update() throws Exception{
		this.loadMaterialFile();
		this.loadTempEffect();
	}
	
	/**
	 * Returns -1 for an unknown name, which every public getter turns into an exception.
	 */
	private int getMaterialID(String materialName){
		Integer id=this.materialPropMap.get(materialName);
		if(id==null){
			return -1;
		}
		return id.intValue();
	}
	
	/**
	 * Returns null when no table has this id.
	 */
	private TempDependSet getTempEffect(int id){
		TempDependSet tset=this.teffMap.get(id);
		return tset;
	}
	
	public float getLambda(String materialName) throws Exception{
		int id=getMaterialID(materialName);
		if(id<0){
			throw new Exception("Not found material."+materialName);
		}
		return this.lambda[id];
	}
	
	/**
	 * With table temp {0,1000}, bei {1.0,0.8} and lambda 50, temp 500 gives factor
	 * 1.0+(-0.2)*500/1000=0.9 and result 45; temp -10 gives 50 and temp 1200 gives 40.
	 */
	public float getLambda(String materialName,float temp) throws Exception{
		int id=getMaterialID(materialName);
		if(id<0){
			throw new Exception("Not found material."+materialName);
		}
		if(!this.isLambdaTempEffect[id]){
			return this.lambda[id];
		}
		// A reference of 0 or below, including the -1 stored for an unreadable column, is rejected
		// here only when the flag is true.
		if(this.lambdaRefNumber[id]<=0){
			throw new Exception(materialName+" temp effect is true, but id is not designated.");
		}
		TempDependSet teff=getTempEffect(this.lambdaRefNumber[id]);
		if(teff.setCount<=0){
			return this.lambda[id];
		}
		// A single pair applies bei[0] at every temperature, since no interval exists to
		// interpolate across.
		if(teff.setCount==1){
			return this.lambda[id]*teff.bei[0];
		}
		if(temp<=teff.temp[0]){
			return this.lambda[id]*teff.bei[0];
		}
		if(temp>=teff.temp[teff.setCount-1]){
			return this.lambda[id]*teff.bei[teff.setCount-1];
		}
		// Reached only when temp lies strictly inside the table's range, so with ascending temps
		// some interval matches.
		for(int i=0;i<teff.setCount-1;i++){
			if(teff.temp[i]<=temp&&temp<=teff.temp[i+1]){
				float value=teff.bei[i+1]-teff.bei[i];
				value=teff.bei[i]+value*(temp-teff.temp[i])/(teff.temp[i+1]-teff.temp[i]);
				value=this.lambda[id]*value;
				return value;
			}
		}
		// Reached when temps are not ascending or temp is NaN, since every comparison with NaN is
		// false; the message lists the table for diagnosis.
		String str="temp="+temp+"\n";
		for(int i=0;i<teff.setCount;i++){
			str+=teff.temp[i]+" "+teff.bei[i]+"\n";
		}
		throw new Exception("Not found temperature range.\n"+str);
	}
	
	public float getDensity(String materialName) throws Exception{
		int id=getMaterialID(materialName);
		if(id<0){
			throw new Exception("Not found material."+materialName);
		}
		return this.density[id];
	}
	
	/**
	 * Same scheme as the temperature-aware getLambda, but without the check on the reference
	 * number.
	 */
	public float getDensity(String materialName,float temp) throws Exception{
		int id=getMaterialID(materialName);
		if(id<0){
			throw new Exception("Not found material."+materialName);
		}
		if(!this.isDensityTempEffect[id]){
			return this.density[id];
		}
		TempDependSet deff=getTempEffect(this.densityRefNumber[id]);
		if(deff.setCount<=0){
			return this.density[id];
		}
		if(deff.setCount==1){
			return this.density[id]*deff.bei[0];
		}
		if(temp<=deff.temp[0]){
			return this.density[id]*deff.bei[0];
		}
		if(temp>=deff.temp[deff.setCount-1]){
			return this.density[id]*deff.bei[deff.setCount-1];
		}
		for(int i=0;i<deff.setCount-1;i++){
			if(deff.temp[i]<=temp&&temp<=deff.temp[i+1]){
				float value=deff.bei[i+1]-deff.bei[i];
				value=deff.bei[i]+value*(temp-deff.temp[i])/(deff.temp[i+1]-deff.temp[i]);
				value=this.density[id]*value;
				return value;
			}
		}
		String str="temp="+temp+"\n";
		for(int i=0;i<deff.setCount;i++){
			str+=deff.temp[i]+" "+deff.bei[i]+"\n";
		}
		throw new Exception("Not found temperature range.\n"+str);
	}
	
	public float getCp(String materialName) throws Exception{
		int id=getMaterialID(materialName);
		if(id<0){
			throw new Exception("Not found material."+materialName);
		}
		return this.cp[id];
	}
	
	/**
	 * Same scheme as the temperature-aware getLambda, without the reference check.
	 */
	public float getCp(String materialName,float temp) throws Exception{
		int id=getMaterialID(materialName);
		if(id<0){
			throw new Exception("Not found material."+materialName);
		}
		if(!this.isCpTempEffect[id]){
			return this.cp[id];
		}
		TempDependSet cpeff=getTempEffect(this.cpRefNumber[id]);
		if(cpeff.setCount<=0){
			return this.cp[id];
		}
		if(cpeff.setCount==1){
			return this.cp[id]*cpeff.bei[0];
		}
		if(temp<=cpeff.temp[0]){
			return this.cp[id]*cpeff.bei[0];
		}
		if(temp>=cpeff.temp[cpeff.setCount-1]){
			return this.cp[id]*cpeff.bei[cpeff.setCount-1];
		}
		for(int i=0;i<cpeff.setCount-1;i++){
			if(cpeff.temp[i]<=temp&&temp<=cpeff.temp[i+1]){
				float value=cpeff.bei[i+1]-cpeff.bei[i];
				value=cpeff.bei[i]+value*(temp-cpeff.temp[i])/(cpeff.temp[i+1]-cpeff.temp[i]);
				value=this.cp[id]*value;
				return value;
			}
		}
		String str="temp="+temp+"\n";
		for(int i=0;i<cpeff.setCount;i++){
			str+=cpeff.temp[i]+" "+cpeff.bei[i]+"\n";
		}
		throw new Exception("Not found temperature range.\n"+str);
	}
	
	/**
	 * Returns the internal array itself, so changes made by a caller also change the loader's
	 * names.
	 */
	public String[] getMaterialNameList(){
		return this.materialNames;
	}
	
	public int getMaterialNumber(){
		return this.materialNum;
	}
	
	/**
	 * Runs update on the default paths and prints the three temperature-adjusted values for one
	 * material at 1100.
	 */
	public static void main(String[] argv){
		MaterialPropertyLoader test=new MaterialPropertyLoader();
		try{
			String materialName="黒鉛";
			float temp=1100;
			test.update();
			float lambda=test.getLambda(materialName,temp);
			System.out.println(lambda);
			float density=test.getDensity(materialName,temp);
			System.out.println(density);
			float cp=test.getCp(materialName,temp);
			System.out.println(cp);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
