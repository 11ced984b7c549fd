/*
 * Exercises the javax.script API with the engine registered as "JavaScript". It evaluates an
 * arithmetic expression, defines a script function and calls it through Invocable, then evaluates
 * an if statement for its completion value. Each result is cast to Number and printed as a float,
 * and NaN is printed if evaluation or the cast fails.
 */
package agcc.monitor;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class ScriptEngineTest {
    public static void main(String[] argv) {
    	// スクリプトエンジンのマネージャオブジェクトを作成
    	ScriptEngineManager factory = new ScriptEngineManager();
    	
    	// ECMAScriptのエンジンを作成
    	ScriptEngine engine = factory.getEngineByName("JavaScript");
    	
    	// ECMAScriptのコード
    	String equation = "5+3";
    	
    	// スクリプトエンジンでコードを実行し、結果をfloat型に変換
    	float answer;
    	try {
    	    // "5+3" evaluates to 8, printed as 8.0. If no engine has that name, engine is null and
    	    // the NullPointerException lands in this catch block.
    	    answer = ((Number)engine.eval(equation)).floatValue();
    	} catch (Exception ee) {
    	    ee.printStackTrace();
    	    answer = Float.NaN;
    	}
    	
    	// 処理結果を表示
    	System.out.println( answer );
    	
        try{
            // echo(100, 300) takes the else branch because 100 is not greater than 100, so the
            // script prints -1.
            engine.eval(
                "function echo(v1,v2) { if(v1>100 && v2>100){v=1;}else{v=-1};print(v) }");
            
            Invocable invocable = (Invocable)engine;
                 
            //関数を呼び出す
        	invocable.invokeFunction("echo", 100 ,300);   
        }catch(Exception ee){
    	    ee.printStackTrace();
        }
        System.out.println();

    	// ECMAScriptのコード
    	equation = "if(10>0 && 0 > 110){1;}else{0;}";
    	
    	// スクリプトエンジンでコードを実行し、結果をfloat型に変換
    	try {
    	    // The condition is false, so the else block's 0 becomes the statement's value and 0.0
    	    // is printed.
    	    answer = ((Number)engine.eval(equation)).floatValue();
    	} catch (Exception ee) {
    	    ee.printStackTrace();
    	    answer = Float.NaN;
    	}
    	
    	// 処理結果を表示
    	System.out.println( answer );
    }    
}
