-- Build: rm -f cities_info_db && sqlite3 cities_info_db < cities_info_db.sql
-- Source of cities_info_db, the app database copied by CopyDataBaseHelper (opened by
-- helper.DBManager; SQLiteOpenHelper version 19 in helper.DataBaseHelper): tasbeeh, search
-- topics and cities.
PRAGMA user_version = 19;
CREATE TABLE tasbeeh (id INTEGER PRIMARY KEY, tasbeeh_eng TEXT, tasbeeh_arabic TEXT, count INTEGER DEFAULT 0, total INTEGER DEFAULT 0, counter_upto INTEGER);
INSERT INTO tasbeeh (id, tasbeeh_eng, tasbeeh_arabic, counter_upto) VALUES
(1, 'SubhanAllah', 'سُبْحَانَ ٱللَّٰهِ', 33),
(2, 'Alhamdulillah', 'ٱلْحَمْدُ لِلَّٰهِ', 33),
(3, 'Allahu Akbar', 'ٱللَّٰهُ أَكْبَرُ', 34),
(4, 'La ilaha illallah', 'لَا إِلَٰهَ إِلَّا ٱللَّٰهُ', 100),
(5, 'Astaghfirullah', 'أَسْتَغْفِرُ ٱللَّٰهَ', 100),
(6, 'SubhanAllahi wa bihamdihi', 'سُبْحَانَ ٱللَّٰهِ وَبِحَمْدِهِ', 100),
(7, 'La hawla wa la quwwata illa billah', 'لَا حَوْلَ وَلَا قُوَّةَ إِلَّا بِٱللَّٰهِ', 33);
CREATE TABLE topics (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO topics (id, name) VALUES (1, 'Praise'), (2, 'Refuge');
CREATE TABLE topic_verses (id INTEGER PRIMARY KEY, topic_id INTEGER, name TEXT, surah_no INTEGER, ayah_no INTEGER);
INSERT INTO topic_verses (id, topic_id, name, surah_no, ayah_no) VALUES
(1, 1, 'Praise to the Lord of the worlds', 1, 2),
(2, 2, 'Refuge in the Lord of daybreak', 113, 1),
(3, 2, 'Refuge in the Lord of mankind', 114, 1);
CREATE TABLE cities_info (country TEXT, city TEXT, latitude REAL, longitude REAL, time_diff REAL, time_zone TEXT);
INSERT INTO cities_info VALUES
('Saudi Arabia', 'Makkah', 21.4225, 39.8262, 3, 'Asia/Riyadh'),
('Saudi Arabia', 'Madinah', 24.4672, 39.6024, 3, 'Asia/Riyadh'),
('Pakistan', 'Karachi', 24.8607, 67.0011, 5, 'Asia/Karachi'),
('Indonesia', 'Jakarta', -6.2088, 106.8456, 7, 'Asia/Jakarta'),
('United Kingdom', 'London', 51.5074, -0.1278, 0, 'Europe/London'),
('United States', 'New York', 40.7128, -74.006, -5, 'America/New_York');
