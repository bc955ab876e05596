package jp.ne.valrevex.util.sound;

/**
 * PlayThread reads only data and writes all of it in one call per pass.
 */
class WaveInfo {
	int channels; //モノラルorステレオ データ
	int rate; //サンプリングレート データ
	int bits; //サンプルあたりのビット数 データ
	int dataSize; //波形データ部分のサイズ
	byte[] data; //波形データ
}
