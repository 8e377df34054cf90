package net;

public abstract class ApiCallback<T> {
    public abstract void onSuccess(T model);

    public abstract void onFailure(NetError failure);
}
