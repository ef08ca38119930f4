package in.sylanor.util;

public interface IMethodCaller {

    public void yourDesiredMethod(int param1, int param2);

}
