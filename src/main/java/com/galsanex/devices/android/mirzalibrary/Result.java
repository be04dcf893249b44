package com.galsanex.devices.android.mirzalibrary;

/**
 * MirzaLibrary APIの実行結果
 * この結果をアプリ側で使用して結果の分岐、データの取得を行う。
 * <p><b>Usage:</b>APIからの結果リターン（戻り値）、コールバック
 * @param <T> 戻りのデータクラス
 */
public class Result<T> {

    /**
     * All three fields are final, so a Result never changes after construction.
     */
    private final State mState;
    private final T mData;
    private final String mErrorMessage;

    /**
     * APIの実行結果状態を示す列挙型
     */
    public enum State {
        //
        // 成功
        //

        /**
         * 成功。{@link State#SUCCESS} 以外は成功以外の状態
         */
        SUCCESS(0),

        //
        // Error
        //

        /**
         * サービスに接続していない。
         *
         * <pre>
         * [対処方法]
         * {@link MirzaLibrary#startMonitoring(android.app.Activity)}でサービス接続シーケンスを実行する。
         * </pre>
         */
        SERVICE_NOT_CONNECTED(1),

        /**
         * サービス接続に失敗した、または切断されたことを示す。
         *
         * <pre>
         * [対処方法]
         * コールバック経由でのサービス状態の監視を行うこと。
         * </pre>
         */
        SERVICE_ERROR(2),

        /**
         * デバイス間のバージョン不一致。
         */
        VERSION_INCONSISTENT(3),

        /**
         * MiRZAグラスとのペアリングが行われていない。
         */
        GLASS_NOT_PAIRED(4),

        /**
         * MiRZAグラスと接続できない。
         */
        GLASS_NOT_CONNECTED(5),

        /**
         * グラスとの接続でタイムアウトが発生した。または、接続できない状態であることを示す。
         */
        GLASS_NOT_CONNECTED_OR_TIMEOUT(6),

        /**
         * 期待しないデータが返却された場合に発生する。
         *
         * <pre>
         * [対処方法]
         * 例外発生時にこのエラーとして返却する場合があるため、エラー理由を確認する必要がある。
         * </pre>
         */
        UNEXPECTED_RESPONSE_DATA(7),

        /**
         * MiRZAアプリが見つからない。
         */
        NOT_FOUND_MIRZA_APP(8),

        /**
         * MiRZAアプリが空間モードに入っていない。
         */
        MIRZA_APP_NOT_IN_SPACES_MODE(9),

        /**
         * 未知のエラー。
         */
        UNKNOWN(10);

        private final int mCode;

        /**
         * Codes are set explicitly, so reordering the constants does not change what getCode
         * returns. They run from 0 to 10, with SUCCESS as 0.
         */
        State(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }

    /**
     * 実行した結果と状態を保持する
     * @param state 実行状態
     * @param data データ
     * @param errorMessage エラーメッセージ
     */
    public Result(State state, T data, String errorMessage) {
        // Any argument may be null. The shorter constructors leave the error message, and also the
        // data, as null.
        this.mState = state;
        this.mData = data;
        this.mErrorMessage = errorMessage;
    }

    /**
     * 実行した結果と状態を保持する
     * @param state 実行状態
     * @param data データ
     */
    public Result(State state, T data) {
        this.mState = state;
        this.mData = data;
        this.mErrorMessage = null;
    }

    /**
     * 実行状態を保持する
     * @param state 実行状態
     */
    public Result(State state) {
        this.mState = state;
        this.mData = null;
        this.mErrorMessage = null;
    }

    /**
     * 実行した状態を取得する。状態が成功の場合データが存在する場合があるのでその場合はデータを取得する。
     * @return 実行した結果状態
     */
    public State getState() {
        return mState;
    }

    /**
     * データを取得する。
     * @return 実行したAPIのデータ
     */
    public T getData() {
        return mData;
    }

    /**
     * エラーメッセージを取得する。
     * @return エラーメッセージ
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(State.SUCCESS, data);
    }

    /**
     * A String argument resolves here rather than to success(T), so the string is stored as the
     * data, as success(T) would store it.
     */
    public static <T> Result<T> success(String data) {
        return new Result<>(State.SUCCESS, (T) data, null);
    }

    public static <T> Result<T> unknown(String message) {
        return new Result<>(State.UNKNOWN, null, message);
    }

    public static <T> Result<T> serviceNotConnected() {
        return new Result<>(State.SERVICE_NOT_CONNECTED);
    }

    public static <T> Result<T> glassNotConnected() {
        return new Result<>(State.GLASS_NOT_CONNECTED);
    }

    public static <T> Result<T> versionInconsistent() {
        return new Result<>(State.VERSION_INCONSISTENT);
    }

    public static <T> Result<T> notFoundMirzaApp() {
        return new Result<>(State.NOT_FOUND_MIRZA_APP);
    }

    public static <T> Result<T> mirzaAppInNotSpacesMode() {
        return new Result<>(State.MIRZA_APP_NOT_IN_SPACES_MODE);
    }

    public static <T> Result<T> glassNotPaired() {
        return new Result<>(State.GLASS_NOT_PAIRED);
    }

    public static <T> Result<T> serviceError(String message) {
        return new Result<>(State.SERVICE_ERROR, null, message);
    }

    public static <T> Result<T> unexpectedResponseData(String message) {
        return new Result<>(State.UNEXPECTED_RESPONSE_DATA, null, message);
    }

    public static <T> Result<T> glassNotConnectedOrTimeout() {
        return new Result<>(State.GLASS_NOT_CONNECTED_OR_TIMEOUT);
    }

    /**
     * 成功したかどうかを返却する
     * @return true: 成功, false: 失敗
     */
    public boolean isSuccess() {
        // Only SUCCESS counts as success, and a SUCCESS result can still carry null data.
        return mState == State.SUCCESS;
    }
}
