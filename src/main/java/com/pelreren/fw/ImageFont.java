/*
 * Builds a glyph cache: each character is rasterized with an Android Paint into a one-cell Bitmap
 * and uploaded into a cell of one of several same-sized GL texture pages held as Image objects.
 * init releases any old cache, creates the pages and measures the cell from the font. appendChar
 * then fills cells row by row, page after page, and maps each character to an int ID packing page,
 * column and row. getFontValue returns that ID, while getImage, getFontWidth and getFontHeight
 * give the page and cell size that locate it.
 */
package com.pelreren.fw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

//-----------------------------------------------------------------------------
// クラス
//-----------------------------------------------------------------------------
public class ImageFont
{
    //-----------------------------------------------------------------------------
    // 変数
    //-----------------------------------------------------------------------------
    private Image[]                 mFontCacheImages            = null;

    /**
     * This map is filled only by appendChar and is replaced on each init.
     */
    private HashMap<Character, Integer> mFontMap;                   //文字とグロバルIDのマッピング
    private Paint                   mPaint                      = null;
    private Paint.FontMetrics       mFontMetrics                = null;
    private Bitmap                  mFontBitmap                 = null;
    private Canvas                  mFontCanvas                 = null;
    /**
     * These give the cell size in pixels; every glyph takes exactly one cell whatever its own
     * width.
     */
    private int                     mFontWidth;                     //フォント幅
    private int                     mFontHeight;                    //フォント高さ
    /**
     * These hold the next free cell, counted row by row, and its page. mCurrentPage equal to the
     * page count means the cache is full.
     */
    private int                     mCurrentBlock               = 0;
    private int                     mCurrentPage                = 0;
    /**
     * This direct staging buffer holds 4 bytes per pixel of mFontBitmap and is reused for every
     * upload.
     */
    private ByteBuffer              mFontCacheByteBuffer;

    //-----------------------------------------------------------------------------
    // 外部メソッド
    //-----------------------------------------------------------------------------

    /**
     * 識別子に対応した画像を取得
     */
    public Image getImage( int imageType )
    {
        // imageType is a page index from 0 to getImageLength() - 1, matching the page field of an
        // ID.
        return mFontCacheImages[imageType];
    }

    /**
     * 画像総数の取得
     */
    public int getImageLength()
    {
        return mFontCacheImages.length;
    }

    /**
     * 初期化処理
     */
    public boolean init( GL10 gl, int cacheCanvasNum, int cacheCanvasWidth, int cacheCanvasHeight, int fontSize )
    {
        boolean ret = true;
        //登録されている場合はいったん開放して、読み込みなおしとする
        release();
        //パレット初期化
        mPaint  = new Paint();
        //フォント描画初期ポインタ
        mCurrentBlock   = 1;
        // Filling starts at cell 1, so cell 0 of page 0 is never written; that is where the ID 0,
        // returned for unknown characters, points. Later pages start at cell 0.
        mCurrentPage    = 0;
        //画像バッファの作成
        mFontCacheImages = new Image[cacheCanvasNum];
        // Every page is its own texture of cacheCanvasWidth x cacheCanvasHeight, bound to the
        // given GL.
        for ( int i = 0; i < mFontCacheImages.length; i++ )
        {
            mFontCacheImages[i] = new Image();
            mFontCacheImages[i].setGl(gl);
            mFontCacheImages[i].initWithSize( cacheCanvasWidth, cacheCanvasHeight);
        }
        //文字取得用各種初期化
        mPaint.setTypeface( Typeface.create( Typeface.MONOSPACE, Typeface.NORMAL ) );
        mPaint.setAntiAlias(true);
        // Every cell metric below depends on this text size.
        mPaint.setTextSize(fontSize);
        mFontMetrics = mPaint.getFontMetrics();                                                         //メトリックスを取得
        // The cell width is the rounded width of a full-width space, so a full-width glyph fills
        // one cell.
        mFontWidth = Math.round( mPaint.measureText("　") );                                            //文字幅(全角スペースにあわせる)
        // Ascent is negative in FontMetrics, hence the abs; the sum is truncated and one pixel
        // added.
        mFontHeight = (int)(Math.abs(mFontMetrics.ascent) + mFontMetrics.descent) + 1;                  //文字高さ

        // The bitmap is exactly one cell, so each upload copies one cell.
        mFontBitmap = Bitmap.createBitmap(mFontWidth, mFontHeight, Bitmap.Config.ARGB_8888);            //①Bitmapの作成
        mFontCanvas = new Canvas( mFontBitmap );                                                        //②Canvasの作成
        //文字マップ情報領域の作成
        mFontMap = new HashMap<Character, Integer>();
        //テンポラリ作成
        mFontCacheByteBuffer = ByteBuffer.allocateDirect( mFontBitmap.getHeight() * mFontBitmap.getWidth() * 4);

        Log.v("[ImageFont::init] 文字サイズは、" + mFontWidth + "/" + mFontHeight + " です。");
        // Capacity is cells per row x cell rows x pages; e.g. a 256 x 256 page with a 16 x 19 cell
        // holds 16 x 13 = 208. The logged total includes cell 0 of page 0, which appendChar skips.
        Log.v("[ImageFont::init] 最大文字数は、" + ((cacheCanvasWidth/mFontWidth) * (cacheCanvasHeight/mFontHeight) * cacheCanvasNum) + " です。");
        return ret;
    }

    /**
     * 破棄
     */
    public void release()
    {
        //フォントキャッシュの開放
        if ( mFontCacheImages != null )
        {
            int i;
            for (i = 0; i < mFontCacheImages.length; i++)
            {
                // Entries are nulled but the array is kept, so getImageLength keeps its value and
                // getImage returns null until init runs again.
                if (mFontCacheImages[i] != null)
                {
                    mFontCacheImages[i].release();
                    mFontCacheImages[i] = null;
                }
            }
        }
        //各種フォント描画関連開放
        if ( mFontBitmap != null )
        {
            // recycle frees the bitmap's pixel memory; System.gc only requests a collection.
            mFontBitmap.recycle();
            mFontBitmap = null;
            System.gc();
        }
        if ( mFontCanvas != null )
        {
            mFontCanvas = null;
        }
        if ( mPaint != null )
        {
            mPaint = null;
        }
    }

    /**
     * 文字をテクスチャのしかるべき場所に登録する
     */
    public boolean appendChar( Graphics g, char c )
    {
        boolean ret = true;
        GL10 gl;

        Character key;
        // Once every page is full, each call returns false before the map is checked, even for a
        // character already cached.
        if ( mCurrentPage >= mFontCacheImages.length )
        {
            ret = false;
        }
        else
        {
            gl = g.getGl();
            key  = c;
            //すでに登録されている場合は何もしない
            if ( mFontMap.containsKey(key) )
            {
                // A cached character keeps its original cell, and the call still returns true.
                Log.v("[ImageFont::appendChar] " + c + " すでにその文字は登録されています");
            }
            else
            {
                int offset_x;
                int offset_y;
                //文字描画
                //キャンバスの中身をクリア
                mFontCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                //ペイントの色をセット
                mPaint.setColor( 0xff000000 );

                int ww = Math.round(mPaint.measureText("" + c));    //実際の文字幅を取得
                float px = (mFontWidth - ww)/ 2;                    //センタリング補正計算

                //文字を左端に描画
                mFontCanvas.drawText(key.toString(), 0.0f, Math.abs(mFontMetrics.ascent), mPaint);
                mFontCacheByteBuffer.order(ByteOrder.nativeOrder());
                /**************************************************************************************************************/
                /*
                    テンポラリTextureにいったんBitmapをGPUへ流し込む
                                                                                                                              */
                /**************************************************************************************************************/
                gl.glEnable(GL10.GL_TEXTURE_2D);                            //TEXTURE使えるようにする
                // Alignment 1 makes GL read rows with no padding; each row here is 4 x mFontWidth
                // bytes.
                gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT,1);
                // copyPixelsToBuffer advances the buffer position, so it is rewound to 0 for
                // glTexSubImage2D to read from the start.
                mFontBitmap.copyPixelsToBuffer(mFontCacheByteBuffer);       //GLに投げる際は、BITFONT→BUFFERが必要
                ((Buffer) mFontCacheByteBuffer).position(0);

                /**************************************************************************************************************/
                /*
                    CacheTextureに合成
                */
                /**************************************************************************************************************/
                //CacheTextureに流し込む
                gl.glEnable(GL10.GL_TEXTURE_2D);                            //TEXTURE使えるようにする
                gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT,1);

                // The target page is bound and its filters, clamping and texture environment are
                // set on every append, before its cell is written.
                gl.glBindTexture(GL10.GL_TEXTURE_2D, mFontCacheImages[mCurrentPage].getTexture() );
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
                gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_BLEND);

                //テクスチャ座標計算
                int xblock = mFontCacheImages[mCurrentPage].getWidth()/ mFontWidth;         //横幅のブロック数
                // Cells map to pixels row by row, e.g. with 16 cells per row, cell 17 gives
                // offset_x = 1 x mFontWidth and offset_y = 1 x mFontHeight.
                offset_x = (mCurrentBlock % xblock) * mFontWidth;
                offset_y = (mCurrentBlock / xblock) * mFontHeight;

                // Only this cell is replaced, and earlier glyphs on the page stay. In the stored
                // ID, page 1, column 1, row 1 gives 0x10101; column and row have 8 bits each, so
                // more than 256 cells across or down would spill into the next field.
                gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, offset_x, offset_y, mFontWidth, mFontHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, mFontCacheByteBuffer );

                /**************************************************************************************************************/
                /*
                    文字参照登録
                    上位8bitはTextureページ番号、
                    中位8bitはX座標、下位8bitがY座標
                 */
                /**************************************************************************************************************/
                mFontMap.put( key, (mCurrentPage<<16) |
                        ((offset_x / mFontWidth)<<8) |
                        (offset_y / mFontHeight)
                );

                /**************************************************************************************************************/
                /*
                    描画位置を１マスすすめる
                */
                /**************************************************************************************************************/
                mCurrentBlock++;
                //最後まで言っていたら
                if ( mCurrentBlock >= (mFontCacheImages[mCurrentPage].getWidth()/ mFontWidth * (mFontCacheImages[mCurrentPage].getHeight() / mFontHeight) ) )
                {
                    // When the cell index reaches the cells per page, filling moves to cell 0 of
                    // the next page; e.g. with 16 x 13 = 208 cells, the page advances after cell
                    // 207.
                    mCurrentBlock = 0;
                    mCurrentPage++;
                    //全ページすべて埋まっていたら警告
                    if ( mCurrentPage >= mFontCacheImages.length )
                    {
                        // From here on, the page check at the top makes every appendChar return
                        // false.
                        Log.w("[ImageFont::appendChar] 文字キャッシュが満タンになりました。");
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 文字からIDを返す
     */
    public int getFontValue( char c )
    {
        Character key;
        key  = c;

        // Unregistered characters give 0, the same ID as page 0, column 0, row 0.
        if (mFontMap.containsKey(key) == false)
        {
            return 0;
        }
        return mFontMap.get(key);
    }

    /**
     * テクスチャ幅を返す
     */
    public int getFontWidth()
    {
        // The column field of an ID times this gives the cell's left edge in pixels.
        return mFontWidth;
    }

    /**
     * テクスチャ高さ返す
     */
    public int getFontHeight()
    {
        // The row field of an ID times this gives the cell's top edge in pixels.
        return mFontHeight;
    }
}

//-----------------------------------------------------------------------------
// End Of File
//-----------------------------------------------------------------------------
