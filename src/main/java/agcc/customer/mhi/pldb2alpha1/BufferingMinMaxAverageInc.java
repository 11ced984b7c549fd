/*
 * Collects min/average/max triples, each with an integer index, in a Vector. vectorToArray then
 * copies them into parallel public arrays, with each index made relative to the first element's
 * index. clear empties the Vector but leaves the arrays as they were.
 */
package agcc.customer.mhi.pldb2alpha1;

import java.util.Vector;

public class BufferingMinMaxAverageInc {
    
    public Vector vector = new Vector();
    public float[] min;
    public float[] max;
    public float[] average;
    public int[] inc;
    public int startAddress;
    MinMaxAverageIncValue buffer ;
    
    public BufferingMinMaxAverageInc(){
	
    }
    public void addData(float min,float average,float max){
	MinMaxAverageIncValue value = new MinMaxAverageIncValue();

	value.min = min;
	value.max = max;
	value.average = average;
	// Without an explicit index, each entry uses its position in the Vector.
	value.inc = vector.size();
	vector.addElement(value);
    }
    public void addData(int inc,float min,float average,float max){
	MinMaxAverageIncValue value = new MinMaxAverageIncValue();

	value.min = min;
	value.max = max;
	value.average = average;
	value.inc = inc;
	vector.addElement(value);
    }
    public int getSize(){
	return vector.size();
    }
    public void clear(){
	vector.removeAllElements();
    }
    public boolean vectorToArray(){
	// When the Vector is empty, the arrays keep their earlier contents and false is returned.
	if(this.getSize() == 0){
	    return false;
	}
	
	min = new float[this.getSize()];
	max = new float[this.getSize()];
	average = new float[this.getSize()];
	inc = new int[this.getSize()];
	// Offsets are taken from the first element, so indices 10, 12 and 14 become 0, 2 and 4; the
	// test data 0, 2 … 18 stay unchanged.
	startAddress = ((MinMaxAverageIncValue)vector.elementAt(0)).inc;
	
	for(int i = 0;i<getSize();i++){
	    buffer = (MinMaxAverageIncValue)vector.elementAt(i);
	    min[i] = buffer.min;
	    max[i] = buffer.max;
	    average[i] = buffer.average;
	    inc[i] = buffer.inc - startAddress;
	}
	return true;
    }
    //test
    public static void main(String argv[]){
	BufferingMinMaxAverageInc mytest = new BufferingMinMaxAverageInc();
	
	for(int i = 0;i<10;i++){
	    mytest.addData(2*i,0.1f+(float)i,0.2f+(float)i ,0.3f+(float)i);
	}
	System.out.println(mytest.getSize());
	mytest.vectorToArray();
	for(int i = 0;i<mytest.getSize();i++){
	    System.out.println(mytest.inc[i]+" min="+mytest.min[i]+"  average="+mytest.average[i]+"  max="+mytest.max[i]);
	}
	
    }
}
