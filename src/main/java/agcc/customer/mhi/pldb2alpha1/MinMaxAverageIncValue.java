/*
 * Holds one min, max and average with its integer index, as stored by BufferingMinMaxAverageInc.
 */
package agcc.customer.mhi.pldb2alpha1;

public class MinMaxAverageIncValue{
    public float min;
    public float max;
    public float average;
    public int inc;
}
